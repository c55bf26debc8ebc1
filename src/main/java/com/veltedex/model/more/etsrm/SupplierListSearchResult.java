/*
 * Holds the supplier entries returned by a search, as one list.
 */
package com.veltedex.model.more.etsrm;

import java.util.List;

public class SupplierListSearchResult {

    public List<SupplierItem> searchs;
}
