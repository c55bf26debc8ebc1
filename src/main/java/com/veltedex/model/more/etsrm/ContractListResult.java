/*
 * Groups contract rows with a title and a contractMoney string.
 */
package com.veltedex.model.more.etsrm;

import java.util.List;

public class ContractListResult {
    public String title;
    public String contractMoney;
    public List<ContractItem> contracts;
}
