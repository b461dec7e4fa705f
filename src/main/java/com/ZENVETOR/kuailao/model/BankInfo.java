package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

/**
 * Withdrawal account kept on the phone only. Serializable because SharePreferenceUtil stores it
 * with ObjectOutputStream (setBankInfo and setAlipayInfo).
 */
public class BankInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private int cashMode;// 提现方式（提现方式下拉框中的位置）
	private int bankType;// 银行（银行下拉框中的位置）
	private String accountName = "";// 户名
	private String accountNum = "";// 账号
	private String bankName = "";// 开户银行

	public int getCashMode() {
		return cashMode;
	}

	public void setCashMode(int cashMode) {
		this.cashMode = cashMode;
	}

	public int getBankType() {
		return bankType;
	}

	public void setBankType(int bankType) {
		this.bankType = bankType;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getAccountNum() {
		return accountNum;
	}

	public void setAccountNum(String accountNum) {
		this.accountNum = accountNum;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

}
