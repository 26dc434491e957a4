package com.solnevio.gamecheat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * data starts empty, not null. ich is a separate instance and is not an element of data.
 */
public class IPatch {
    public List<IpatchCh> data = new ArrayList<IpatchCh>();
    public IpatchCh ich = new IpatchCh();

    public List<IpatchCh> getData() {
        return data;
    }

    public void setData(List<IpatchCh> data) {
        this.data = data;
    }
}
