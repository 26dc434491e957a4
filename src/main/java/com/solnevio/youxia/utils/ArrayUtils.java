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
				// Both record counts must be numeric strings, or parseInt throws and the sort
				// aborts.
				if(rhs.isHasCD() ||  Integer.parseInt(rhs.getRecordCount()) >  Integer.parseInt(lhs.getRecordCount())){
					return 1; 
				} else {
					return -1; 
				}
			}
		});
	}

}
