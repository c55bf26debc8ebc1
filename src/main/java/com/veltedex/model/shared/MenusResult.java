/*
 * Response holding menu entries plus CommonResult's error code and description.
 */
package com.veltedex.model.shared;

import java.util.List;

public class MenusResult extends CommonResult {
    public List<MenusItem> entries;
}
