/*
 * A scratch ticket that holds the win coin and win number fields it inherits from
 * ScratcherBaseTicket. It also keeps a list of result beans, which can be appended one at a time
 * or in bulk.
 */
package com.syrirex.framework.common.bean;

import com.syrirex.protocol.scratcher.bean.TicketResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 刮刮乐的彩票
 */
public class ScratcherTicket extends ScratcherBaseTicket {

    private static final long serialVersionUID = -6062645068170801306L;

    private List<TicketResultBean> results = new ArrayList<>();

    public ScratcherTicket() {
    }

    /**
     * Sets the inherited fields; the result list starts empty.
     */
    public ScratcherTicket(int winCoin, byte winNum) {
        this.winCoin = winCoin;
        this.winNum = winNum;
    }

    public List<TicketResultBean> getResults() {
        return results;
    }

    /**
     * Replaces the list reference, so later adds go into the caller's list.
     */
    public void setResults(List<TicketResultBean> results) {
        this.results = results;
    }

    /**
     * 添加票的数据
     */
    public void addTicketResult(TicketResultBean result) {
        this.results.add(result);
    }

    public void addTicketResults(List<TicketResultBean> results) {
        // Appends in the given order. A null list throws NullPointerException.
        this.results.addAll(results);
    }

}
