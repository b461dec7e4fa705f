package com.ZENVETOR.kuailao.model;

import java.io.Serializable;

/**
 * Item of an activity message (ActionItem.items). The code reads none of its fields.
 */
public class ActionMsg implements Serializable {

	private static final long serialVersionUID = 1L;
}
