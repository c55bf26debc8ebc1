package com.veltedex.model.shared;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VelteDexType {

	//ppm 为0,alm 为1,srm 为2,crm 为3,km 为4,admin 为5
	
	/**
	 * @参数 ppm 为0
	 * */
	public static final int VELTEDEX_PPM = 0;
	
	/** 
	 * @参数 alm 为1
	 * */
	public static final int VELTEDEX_ALM = 1;
	
	/**
	 * @参数 crm 为3
	 * */
	public static final int VELTEDEX_CRM = 3;
	
	/**
	 * @参数 srm 为2
	 * */
	public static final int VELTEDEX_SRM = 2;
		
	/**
	 * @参数 km 为4
	 * */
	public static final int VELTEDEX_KM = 4;
	
	/**
	 * @参数 admin 为5
	 * */
	public static final int VELTEDEX_ADMIN = 5;
	
	/**
	 * easytracktype 0 PPM ； 1 alm
	 */
	public static int veltedexType = VELTEDEX_PPM;

	/**
	 * SOURCE retention: the annotation is gone after compiling and constrains nothing at runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface VelteDexTypeDef {

	}

	/**
	 * Returns the current process-wide mode shared by all callers; it starts as PPM.
	 */
	public static int getVelteDexType() {

		return veltedexType;
	}

	/**
	 * Accepts any int; no check limits it to the constants above.
	 */
	public static void setVelteDexType(@VelteDexTypeDef int type) {
		veltedexType = type;
	}

}
