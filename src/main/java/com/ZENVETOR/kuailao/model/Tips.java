/*
 * Serializable holder for a set of text values: advise, bank, three cash entries, invite, level,
 * dispute, search, and two kl_wx values. Most fields start as empty text; kl_wx_id and kl_wx_name
 * have no initializer and start null.
 */
package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

public class Tips implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Static accessor for the fixed serialization version; it returns the same constant for every
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	private String advise = "";
	private String bank = "";
	/**
	 * The three cash fields are independent texts; none is computed from the others.
	 */
	private String cash_1 = "";
	private String cash_2 = "";
	private String cash_3 = "";
	private String invite = "";
	private String level = "";
	private String dispute = "";
	private String search="";
	public String getKl_wx_name() {
		return kl_wx_name;
	}

	public void setKl_wx_name(String kl_wx_name) {
		this.kl_wx_name = kl_wx_name;
	}

	public String getKl_wx_id() {
		return kl_wx_id;
	}

	public void setKl_wx_id(String kl_wx_id) {
		this.kl_wx_id = kl_wx_id;
	}
	/**
	 * These two fields sit below their accessors and, unlike the other fields, start null, so
	 * readers should check before using them.
	 */
	private String kl_wx_id;
	private String kl_wx_name;

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getDispute() {
		return dispute;
	}

	public void setDispute(String dispute) {
		this.dispute = dispute;
	}

	public String getAdvise() {
		return advise;
	}

	public void setAdvise(String advise) {
		this.advise = advise;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCash_1() {
		return cash_1;
	}

	public void setCash_1(String cash_1) {
		this.cash_1 = cash_1;
	}

	public String getCash_2() {
		return cash_2;
	}

	public void setCash_2(String cash_2) {
		this.cash_2 = cash_2;
	}

	public String getCash_3() {
		return cash_3;
	}

	public void setCash_3(String cash_3) {
		this.cash_3 = cash_3;
	}

	public String getInvite() {
		return invite;
	}

	public void setInvite(String invite) {
		this.invite = invite;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

}
