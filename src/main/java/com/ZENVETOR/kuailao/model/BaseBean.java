package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

/**
 * 数据模型的基类。
 */
public class BaseBean implements Serializable {
}
