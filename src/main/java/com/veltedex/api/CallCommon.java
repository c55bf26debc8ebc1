package com.veltedex.api;

import com.veltedex.model.shared.CommonResult;

/**
 * Base of the reply models: the server's errorCode (0 = OK) and errorDesc, held by CommonResult.
 */
public class CallCommon extends CommonResult {

}
