/*
 * Carries an error code and description; MenusResult extends it to add menu entries.
 */
package com.veltedex.model.shared;

public class CommonResult {
    
    public int errorCode;
    
    public String errorDesc;
    
}
