/*
 * Response type holding a list of SearchItem entries on top of CallCommon.
 */
package com.veltedex.model.search;

import com.veltedex.api.CallCommon;

import java.util.List;

public class SearchItemResult extends CallCommon {
    public List<SearchItem> entries;
}
