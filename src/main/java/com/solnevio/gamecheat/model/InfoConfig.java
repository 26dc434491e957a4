package com.solnevio.gamecheat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * TextConfig and SearchConfig stay null until assigned. Only the filter list starts non-null. The
 * nested classes are inner, not static, so each one needs an enclosing InfoConfig instance to be
 * created.
 */
public class InfoConfig {


    public TextConfig TextConfig;
    public SearchConfig SearchConfig;

    public List<FilterSettingConfig> FilterSettingConfig = new ArrayList<InfoConfig.FilterSettingConfig>();

    public class TextConfig {//基本配置文件   8个参数
        public String CfgName;
        public String GameName;
        public String Author;
        public String GameVersion;
        public String GamePackname;
        public String ButtonNameModification;
        public String ButtonNameRecovery;
        public String Discription;
    }

    public class SearchConfig {//搜索配置文件  3个参数
        public String SearchValue;
        public int SearchValueType;
        public String SearchRange;
    }

    public class FilterSettingConfig {//地址列表信息     11个参数
        public String FilterType;
        public String LastDigits;

        public String address;
        public String value;
        public String Drift;

        public String SourceMatch;

        public String SetValueType;

        public String SetValueLocked;
        public String SetValue;
        public String SetValueMethod;
        public String addressNew;
    }

}
