/*
 * Declares the add, delete and find operations for two kinds of stored records: parent game
 * entries and patch entries that carry a net flag.
 */
package com.solnevio.DB;

import com.solnevio.gamecheat.model.IPatch;
import com.solnevio.gamecheat.model.ParentEntity;

import java.util.List;

public interface SQLOperate {

	public void pAdd(ParentEntity p);

	public void PDelete(int netFlag, int _id);

	public List<ParentEntity> pFind();
	
	public void cAdd(IPatch iPatch,int netFlag,String conf);

	public void cDelete(int netFlag, int _id);

	public List<IPatch> cFind();
}
