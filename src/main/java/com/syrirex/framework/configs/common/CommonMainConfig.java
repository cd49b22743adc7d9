/*
 * Holds common per-VIP win limits, one list for daily limits and one for lifetime limits. The
 * configuration is loaded once from ConfigCenterManager through the Spring context. Callers then
 * get the rate whose inclusive VIP range contains a given level.
 */
package com.syrirex.framework.configs.common;

import com.alibaba.excel.metadata.BaseRowModel;
import com.syrirex.framework.common.SpringContext;
import com.syrirex.framework.utils.ConfigCenterManager;
import com.syrirex.framework.utils.FileName;

import java.util.List;

import org.simpleframework.xml.ElementList;

@FileName(group = "common", name = "common_main", excelName = "通用")
public class CommonMainConfig extends BaseRowModel {

    /**
     * volatile ensures that a thread seeing a non-null INSTANCE outside the lock also sees the
     * object fully loaded.
     */
    private static volatile CommonMainConfig INSTANCE;

    public static CommonMainConfig getInstance() {
        if (INSTANCE == null) {
            synchronized (CommonMainConfig.class) {
                if (INSTANCE == null) {
                    // This is the only place INSTANCE is assigned, so the first load is cached for
                    // the process and later calls do not reload it.
                    INSTANCE = SpringContext.getBean(ConfigCenterManager.class).getXml(CommonMainConfig.class);
                }
            }
        }
        return INSTANCE;
    }

    @ElementList(empty = false, entry = "max_win_day", inline = true, type = UserWinLimitConfig.class)
    private List<UserWinLimitConfig> maxWinsDay;

    @ElementList(empty = false, entry = "max_win_life", inline = true, type = UserWinLimitConfig.class)
    private List<UserWinLimitConfig> maxWinsLife;

    public List<UserWinLimitConfig> getMaxWinsDay() {
        return maxWinsDay;
    }

    public void setMaxWinsDay(List<UserWinLimitConfig> maxWinsDay) {
        this.maxWinsDay = maxWinsDay;
    }

    public List<UserWinLimitConfig> getMaxWinsLife() {
        return maxWinsLife;
    }

    public void setMaxWinsLife(List<UserWinLimitConfig> maxWinsLife) {
        this.maxWinsLife = maxWinsLife;
    }

    /**
     * Returns the rate of the first daily band whose min-vip to max-vip range, bounds included,
     * contains vipLv. It returns 0 when no band matches. For example, the bands 0-3 → 0.5 and 4-9
     * → 1.0 give 1.0 for level 4.
     */
    public float findMaxWinByDay(int vipLv) {
        for (UserWinLimitConfig limit : maxWinsDay) {
            if (limit.getMinVip() <= vipLv && limit.getMaxVip() >= vipLv) {
                return limit.getRate();
            }
        }
        return 0;
    }

    /**
     * Uses the same first-match inclusive-range rule as findMaxWinByDay, applied to the lifetime
     * bands, and also returns 0 when no band covers the level.
     */
    public float findMaxWinByLife(int vipLv) {
        for (UserWinLimitConfig limit : maxWinsLife) {
            if (limit.getMinVip() <= vipLv && limit.getMaxVip() >= vipLv) {
                return limit.getRate();
            }
        }
        return 0;
    }
}
