package com.solnevio.gamecheat.model;

import java.util.List;

/**
 * patchs has no initial value and stays null until assigned.
 */
public class OnekeyAllData {
    public List<IpatchCh> patchs;
}
