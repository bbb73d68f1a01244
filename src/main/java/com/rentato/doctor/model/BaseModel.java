package com.rentato.doctor.model;

import java.io.Serializable;

/**
 * 模型基类
 * 
 * Every model extends this class, so any of them can travel in an Intent or a Bundle as a
 * Serializable extra.
 */
public class BaseModel implements Serializable {

	/**
	 * Fixed at 1L. Changing it stops previously serialized models from being read back.
	 */
	private static final long serialVersionUID = 1L;

}
