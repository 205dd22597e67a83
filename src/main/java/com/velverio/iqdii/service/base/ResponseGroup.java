/*
 * Response holding a list of groups found by exact group id. getEle returns an empty string when
 * the group is missing, and otherwise defers to that group's own getEle.
 */
package com.velverio.iqdii.service.base;

import java.util.Vector;

public class ResponseGroup extends Response{
	public Vector<CommonGroup>  m_groups = new Vector<CommonGroup>() ;
	
	/**
	 * Returns the first group whose id equals groupId, or null when none matches.
	 */
	public CommonGroup getGroup( String groupId ) {
		CommonGroup cg;
		int size = m_groups.size();
		for( int i = 0; i < size; ++i ) {
			cg = m_groups.elementAt( i );
			if( 0 == cg.m_groupId.compareTo( groupId ) ) {
				return cg;
			}
		}
		
		return null;
	}
	
	public String  getEle( String groupId, String eleId ) {
		CommonGroup cg = this.getGroup( groupId );
		if( null == cg )
			return "";
		return cg.getEle( eleId );
	}
}
