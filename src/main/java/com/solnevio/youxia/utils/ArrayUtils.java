package com.solnevio.youxia.utils;

import com.solnevio.youxia.model.Game;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ArrayUtils {
	
	public static void sortGameList(List<Game> gameList){
		Collections.sort(gameList, new Comparator<Game>() {

			@Override
			public int compare(Game lhs, Game rhs) {
				// Games with a save come first, then the higher record count. Both record counts
				// must be numeric strings, or parseInt throws and the sort aborts.
				if(lhs.isHasCD() != rhs.isHasCD()){
					return rhs.isHasCD() ? 1 : -1;
				}
				return Integer.compare(Integer.parseInt(rhs.getRecordCount()), Integer.parseInt(lhs.getRecordCount()));
			}
		});
	}

}
