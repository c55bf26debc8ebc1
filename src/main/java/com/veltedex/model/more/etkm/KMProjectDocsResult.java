package com.veltedex.model.more.etkm;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.Accessory;

import java.util.List;

/**
 * 项目文档一层: the project the documents belong to and the folder's entries.
 */
public class KMProjectDocsResult extends CallCommon {

    /** 项目ID */
    private String id;
    /** 项目名称 */
    private String name;
    /**
     * The folder's entries. Null when the reply has none.
     */
    private List<Accessory> entries;

    /**
     * The project id arrives as a string here, unlike the numeric ids of the other models.
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Accessory> getEntries() {
        return entries;
    }
}
