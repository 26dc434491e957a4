/*
 * JSON and database transfer types for game listings and per-game configurations, made of fields
 * with plain getters and setters and no logic. The outer Bean holds a GameInfo and a GameConfig.
 * GameConfig lists GameConfigDetail entries, each of which can carry a ConfigJason that groups one
 * TextConfig, one SearchConfig and a list of FilterSettingConfig. GameInfo lists GameInfoDetal
 * entries.
 */
package com.solnevio.httpnew.http.server;

import java.util.List;

import net.tsz.afinal.annotation.sqlite.Id;

public class Bean {
	/**
	 * One configuration entry. The raw config string sits beside the structured jsonConfig, and
	 * nothing in this class derives one from the other, so callers keep them in step.
	 */
	public static class GameConfigDetail {
		private String config;
		private String discription;

		@Id
		private int id;
		private String name;
		private String packageName;
		private String title;
		private String type;
		private String url;
		private int netFlag;
		private String versionName;

		/**
		 * xgStatus starts as an empty string, so an entry parsed without it reads "" rather than
		 * null.
		 */
		public String xgStatus = "";

		/**
		 * The -10 default stays until setStatus or a direct field write replaces it; nothing here
		 * gives the value a meaning.
		 */
		public int status = -10;

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		/**
		 * btnStatus starts as a fixed label string and changes only through setBtnStatus or a
		 * direct write to the public field.
		 */
		public String btnStatus = "修改";

		public String getBtnStatus() {
			return btnStatus;
		}

		public void setBtnStatus(String btnStatus) {
			this.btnStatus = btnStatus;
		}

		public String getXgStatus() {
			return xgStatus;
		}

		public void setXgStatus(String xgStatus) {
			this.xgStatus = xgStatus;
		}

		public String getVersionName() {
			return versionName;
		}

		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}

		/**
		 * Declared after several accessors but an ordinary instance field; it stays null until
		 * setJsonConfig is called or a parser fills it.
		 */
		private ConfigJason jsonConfig;

		public String getDiscription() {
			return discription;
		}

		public void setDiscription(String discription) {
			this.discription = discription;
		}

		public int getNetFlag() {
			return netFlag;
		}

		public void setNetFlag(int netFlag) {
			this.netFlag = netFlag;
		}

		public String getConfig() {
			return config;
		}

		public void setConfig(String config) {
			this.config = config;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public ConfigJason getJsonConfig() {
			return jsonConfig;
		}

		public void setJsonConfig(ConfigJason jsonConfig) {
			this.jsonConfig = jsonConfig;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

	}

	/**
	 * Response wrapper holding the entry list plus a jsVersion string, both null until set.
	 */
	public static class GameConfig {
		public String jsVersion;
		/**
		 * Package-private, so code outside this package reaches the list only through getData and
		 * setData.
		 */
		List<GameConfigDetail> data;

		public List<GameConfigDetail> getData() {
			return data;
		}

		public void setData(List<GameConfigDetail> data) {
			this.data = data;
		}

		public String getJsVersion() {
			return jsVersion;
		}

		public void setJsVersion(String jsVersion) {
			this.jsVersion = jsVersion;
		}

	}

	/**
	 * Public fields with capitalised names sit beside their accessors; writing either the field or
	 * the setter changes the same value.
	 */
	public static class TextConfig {
		public String GameName;
		public String GamePackname;
		public String GameVersion;
		public String CfgName;
		public String Author;
		public String Discription;
		public String ButtonNameModification;
		public String ButtonNameRecovery;
		
		public String getGameName() {
			return GameName;
		}
		public void setGameName(String gameName) {
			GameName = gameName;
		}
		public String getGamePackname() {
			return GamePackname;
		}
		public void setGamePackname(String gamePackname) {
			GamePackname = gamePackname;
		}
		public String getGameVersion() {
			return GameVersion;
		}
		public void setGameVersion(String gameVersion) {
			GameVersion = gameVersion;
		}
		public String getCfgName() {
			return CfgName;
		}
		public void setCfgName(String cfgName) {
			CfgName = cfgName;
		}
		public String getAuthor() {
			return Author;
		}
		public void setAuthor(String author) {
			Author = author;
		}
		public String getDiscription() {
			return Discription;
		}
		public void setDiscription(String discription) {
			Discription = discription;
		}
		public String getButtonNameModification() {
			return ButtonNameModification;
		}
		public void setButtonNameModification(String buttonNameModification) {
			ButtonNameModification = buttonNameModification;
		}
		public String getButtonNameRecovery() {
			return ButtonNameRecovery;
		}
		public void setButtonNameRecovery(String buttonNameRecovery) {
			ButtonNameRecovery = buttonNameRecovery;
		}
	}

	/**
	 * SearchValueType is the only int here; the value and the range stay strings for callers to
	 * interpret.
	 */
	public static class SearchConfig {
		public int SearchValueType;
		public String SearchValue;
		public String SearchRange;

		public int getSearchValueType() {
			return SearchValueType;
		}

		public void setSearchValueType(int searchValueType) {
			SearchValueType = searchValueType;
		}

		public String getSearchValue() {
			return SearchValue;
		}

		public void setSearchValue(String searchValue) {
			SearchValue = searchValue;
		}

		public String getSearchRange() {
			return SearchRange;
		}

		public void setSearchRange(String searchRange) {
			SearchRange = searchRange;
		}

	}

	/**
	 * Aggregates one TextConfig, one SearchConfig and an ordered list of FilterSettingConfig, each
	 * null until set.
	 */
	public static class ConfigJason {
		private TextConfig textConfig;
		private SearchConfig searchConfig;
		private List<FilterSettingConfig> filterSettingConfig;

		public List<FilterSettingConfig> getFilterSettingConfig() {
			return filterSettingConfig;
		}

		public void setFilterSettingConfig(List<FilterSettingConfig> filterSettingConfig) {
			this.filterSettingConfig = filterSettingConfig;
		}

		public SearchConfig getSearchConfig() {
			return searchConfig;
		}

		public void setSearchConfig(SearchConfig searchConfig) {
			this.searchConfig = searchConfig;
		}

		public TextConfig getTextConfig() {
			return textConfig;
		}

		public void setTextConfig(TextConfig textConfig) {
			this.textConfig = textConfig;
		}

	}

	/**
	 * Same shape as GameConfig, but its list holds GameInfoDetal entries.
	 */
	public static class GameInfo {
		List<GameInfoDetal> data;
		public String jsVersion;

		public List<GameInfoDetal> getData() {
			return data;
		}

		public void setData(List<GameInfoDetal> data) {
			this.data = data;
		}

		public String getJsVersion() {
			return jsVersion;
		}

		public void setJsVersion(String jsVersion) {
			this.jsVersion = jsVersion;
		}

	}

	public static class GameInfoDetal {

		String gameName;
		String packageName;
		/**
		 * download and iconUrl are set to null explicitly, which matches the default for reference
		 * fields.
		 */
		String download = null;
		String iconUrl = null;
		int netFlag;
		String versionName;
		String discription;
		@Id
		public int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getGameName() {
			return gameName;
		}

		public void setGameName(String gameName) {
			this.gameName = gameName;
		}

		public String getPackageName() {
			return packageName;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public String getDownload() {
			return download;
		}

		public void setDownload(String download) {
			this.download = download;
		}

		public int getNetFlag() {
			return netFlag;
		}

		public void setNetFlag(int netFlag) {
			this.netFlag = netFlag;
		}

		public String getVersionName() {
			return versionName;
		}

		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}

		public String getDiscription() {
			return discription;
		}

		public void setDiscription(String discription) {
			this.discription = discription;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

	}

	/**
	 * gameInfo has no accessors and is reached only through the public field, while gameConfig has
	 * both.
	 */
	public GameInfo gameInfo;
	public GameConfig gameConfig;

	public GameConfig getGameConfig() {
		return gameConfig;
	}

	public void setGameConfig(GameConfig gameConfig) {
		this.gameConfig = gameConfig;
	}

	/**
	 * Every field is a String, so callers convert any value they need as another type.
	 */
	public static class FilterSettingConfig {
		public String FilterType;

		public String LastDigits;
		public String Drift;
		public String SourceMatch;
		public String SetValueType;
		public String SetValueMethod;
		public String SetValue;
		public String SetValueLocked;

		/**
		 * address, addressNew and value use lower-case names, unlike the capitalised fields above;
		 * all of them have accessors.
		 */
		public String address;

		public String addressNew;

		public String value;

		public String getFilterType() {
			return FilterType;
		}

		public void setFilterType(String filterType) {
			FilterType = filterType;
		}

		public String getLastDigits() {
			return LastDigits;
		}

		public void setLastDigits(String lastDigits) {
			LastDigits = lastDigits;
		}

		public String getDrift() {
			return Drift;
		}

		public void setDrift(String drift) {
			Drift = drift;
		}

		public String getSourceMatch() {
			return SourceMatch;
		}

		public void setSourceMatch(String sourceMatch) {
			SourceMatch = sourceMatch;
		}

		public String getSetValueType() {
			return SetValueType;
		}

		public void setSetValueType(String setValueType) {
			SetValueType = setValueType;
		}

		public String getSetValueMethod() {
			return SetValueMethod;
		}

		public void setSetValueMethod(String setValueMethod) {
			SetValueMethod = setValueMethod;
		}

		public String getSetValue() {
			return SetValue;
		}

		public void setSetValue(String setValue) {
			SetValue = setValue;
		}

		public String getSetValueLocked() {
			return SetValueLocked;
		}

		public void setSetValueLocked(String setValueLocked) {
			SetValueLocked = setValueLocked;
		}

		public String getAddress() {
			return address;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public String getAddressNew() {
			return addressNew;
		}

		public void setAddressNew(String addressNew) {
			this.addressNew = addressNew;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

	}

}
