/*
 * Adds a FormResult payload to the common response fields inherited from CallCommon.
 */
package com.veltedex.model.more.etsrm;

import com.veltedex.api.CallCommon;
import com.veltedex.model.form.FormResult;

public class SupplierApprovalDetail extends CallCommon {

    public FormResult data;
}
