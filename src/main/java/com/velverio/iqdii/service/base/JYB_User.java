/*
 * Keeps one user's profile, contact details with their verified flags, third-party bindings, dated
 * package codes, block list and per-stock alarm settings. It copies chosen parts of these into
 * several login and profile response types. Two groups of parallel vectors share one index per
 * record: the three third-party vectors form one group, and package codes with package dates form
 * the other. Every add or remove must therefore touch all vectors of a group together. Lookups are
 * linear scans using String.compareTo, so matches are exact and case-sensitive.
 */
package com.velverio.iqdii.service.base;

import com.velverio.iqdii.service.JYB_Account.RequestSimulateTradingAccountInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseSimulateTradingAccountInfo;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdLogin;
import com.velverio.iqdii.service.JYB_Account.ResponseThirdpartyBind;
import com.velverio.iqdii.service.JYB_Account.ResponseUserProfile;
import com.velverio.iqdii.service.JYB_Account.ResponseUserSetting;
import com.velverio.iqdii.service.JYB_Account.StockAlarmInfo;
import com.velverio.iqdii.service.stockPickingService.RequestMarkSubject;
import com.velverio.iqdii.service.stockPickingService.ResponseSubjectsList;

import java.util.Vector;

public class JYB_User {
	public String  m_passport = "";
	public boolean m_setedPassword = true;
	public String  m_password = "";
	public String  m_name = "";
	public String  m_nickname = "";
	public String  m_mobileNumber = "";
	public boolean m_mobileVerified = false;
	public String  m_email = "";
	public boolean m_emailVerified = false;
	public String  m_headImgFileName = "";
	/**
	 * Index-aligned with m_thirdUserIds and m_thirdUserNickNames: entry i of each describes the
	 * same binding, and addThirdInfo and unbindThirdInfo keep them aligned.
	 */
	public Vector  <Integer> m_thirdTypes = new Vector<Integer>();
	public Vector  <String>  m_thirdUserIds = new Vector<String>();
	public Vector  <String>  m_thirdUserNickNames = new Vector<String>();
	public int     m_area = 0;
	/**
	 * Index-aligned with m_pkgsDate; setPkg keeps codes unique, and delPkg removes both entries at
	 * the same index.
	 */
	public Vector<String> m_pkgsCode = new Vector<String>();
	public Vector<Integer> m_pkgsDate = new Vector<Integer>();
	public JYB_MyBlocks   m_myBlocks = new JYB_MyBlocks();
	public Vector<StockAlarmInfo> m_stocksAlarmSetting = new Vector<StockAlarmInfo>();
	
	/**
	 * Returns the stored alarm object itself for the first entry whose item code equals itemcode,
	 * or null when none matches. A null itemcode throws once any entry exists.
	 */
	public StockAlarmInfo findAlarmSetting( String itemcode ){
		StockAlarmInfo  alarmInfo;
		int i, size = m_stocksAlarmSetting.size();
    	
    	for( i = 0; i < size; ++i ){
    		alarmInfo = m_stocksAlarmSetting.elementAt( i );
    		if( 0 == alarmInfo.m_itemcode.compareTo( itemcode ) )
    			return alarmInfo;
    	}
    	
    	return null;
	}
	
	/**
	 * Upserts by item code: a matching entry is updated through cloneFrom, otherwise the result of
	 * alarmInfo.clone() is appended rather than alarmInfo itself. Both paths return true.
	 */
	public boolean setAlarmInfo( StockAlarmInfo alarmInfo ){
		int  i, size = m_stocksAlarmSetting.size();
    	StockAlarmInfo obj;
    	
    	for( i = 0; i < size; ++i ){
    		obj = m_stocksAlarmSetting.elementAt( i );
    		if( 0 == obj.m_itemcode.compareTo( alarmInfo.m_itemcode ) ){
    			obj.cloneFrom( alarmInfo );
    			return true;
    		}
    	}
    	
    	obj = alarmInfo.clone();
    	m_stocksAlarmSetting.add( obj );
		return true;
	}
	
	/**
	 * A matching code gets its date replaced at the same index. Otherwise the code and date are
	 * appended together, so both vectors keep the same length.
	 */
	public void setPkg( String pkgCode, int pkgDate ){
		int i, size = m_pkgsCode.size();
		
		for( i = 0; i < size; ++i ){
			if( 0 == this.m_pkgsCode.elementAt( i ).compareTo( pkgCode ) ){
				m_pkgsDate.set( i, pkgDate );
				return;
			}
		}
		
		m_pkgsCode.add( pkgCode );
		m_pkgsDate.add( pkgDate );
	}
	
	/**
	 * Returns the date stored for pkgCode; 0 is also returned when the code is absent.
	 */
	public int  getPkg( String pkgCode ){
		int i, size = m_pkgsCode.size();
		
		for( i = 0; i < size; ++i ){
			if( 0 == this.m_pkgsCode.elementAt( i ).compareTo( pkgCode ) ){
				return m_pkgsDate.elementAt( i ).intValue();
			}
		}
		
		return 0;
	}
	
	/**
	 * Removes only the first matching code and its date; an absent code leaves both vectors
	 * unchanged.
	 */
	public void delPkg( String pkgCode ){
		int i, size = m_pkgsCode.size();
		
		for( i = 0; i < size; ++i ){
			if( 0 == this.m_pkgsCode.elementAt( i ).compareTo( pkgCode ) ){
				// Both removals use the same index, which keeps the vectors aligned. The immediate
				// return stops the loop from going on with a size that no longer holds.
				m_pkgsCode.remove( i );
				m_pkgsDate.remove( i );
				return;
			}
		}
	}
	
	/**
	 * Appends without looking for an existing binding of the same type and id, so duplicates can
	 * build up; unbindThirdInfo removes only the first match.
	 */
	public void addThirdInfo( int thirdType, String thirdUserId, String thrirdUserNickName ){
		this.m_thirdTypes.add( thirdType );
		this.m_thirdUserIds.add( thirdUserId );
		this.m_thirdUserNickNames.add( thrirdUserNickName );
	}
	
	/**
	 * Marks the password as set even when password is null; in that case the stored password
	 * becomes empty.
	 */
	public void setPassword( String password ){
		this.m_setedPassword = true;
		if( null != password )
			this.m_password = password;
		else
			this.m_password = "";
	}
	
	/**
	 * Returns 0 on a match. Returns -1 when thirdUserId is null or empty, or when the bound-id
	 * scan finds nothing. Returns -2 when the id equals the name or passport (type 0), the mobile
	 * or the email (type 1), but validate differs from m_password. Type 10000 admits all of these
	 * checks. Any other type, or an id matching none of these, goes to the bound-id scan.
	 */
	public int  matchThirdAccount( int thirdType, String thirdUserId, String validate ){
		if( null == thirdUserId || thirdUserId.length() <= 0 )
			return -1;
		int ret = -2;
		// Example: thirdType 10000 with an id equal to m_name enters this branch, so a wrong
		// validate gives -2 even when the same id is also a bound third-party id.
		if( ( 0 == thirdType || 10000 == thirdType ) && ( 0 == this.m_name.compareTo( thirdUserId ) || 0 == this.m_passport.compareTo( thirdUserId ) ) ){
			if( 0 == validate.compareTo( this.m_password ) ){
				ret = 0;
			}
		} else if( ( 1 == thirdType || 10000 == thirdType) && 0 == this.m_mobileNumber.compareTo( thirdUserId ) ){
			if( 0 == validate.compareTo( this.m_password ) ){
				ret = 0;
			}
		} else if( ( 1 == thirdType || 10000 == thirdType ) && 0 == this.m_email.compareTo( thirdUserId ) ){
			if( 0 == validate.compareTo( this.m_password ) ){
				ret = 0;
			}
		} else {
			// Type 10000 matches a bound id of any type, and a match returns 0 at once without
			// checking validate.
			int i, size = this.m_thirdTypes.size();
			for( i = 0; i < size; ++i ){
				if( ((int)this.m_thirdTypes.elementAt(i) ) == thirdType || 10000 == thirdType ){
					if( 0 == this.m_thirdUserIds.elementAt(i).compareTo( thirdUserId ) ){
						return 0;
					}
				}
			}
			return -1;
		}
		return ret;
	}
	
	/**
	 * Copies only the nickname; other fields of the response keep their values.
	 */
	public void copyTo( ResponseUserProfile response ){
		response.m_userNickName = this.m_nickname;
	}
	
	/**
	 * Booleans are written as 1 or 0. The third-party lists are cleared and then refilled, so they
	 * mirror this user's bindings index for index. m_unn and m_un are always set empty, and
	 * m_userId takes the passport.
	 */
	public void copyTo( ResponseLogin response ){
		response.m_userId = this.m_passport;
		response.m_unn = "";
		response.m_head_url = this.m_headImgFileName;
		response.m_mobileNumber = this.m_mobileNumber;
		response.m_mobileVerified = this.m_mobileVerified ? 1 : 0;
		response.m_mail = this.m_email;
		response.m_mailVerified = (this.m_emailVerified) ? 1 : 0;
		response.m_un = "";
		response.m_hasPass = (this.m_setedPassword) ? 1 : 0;
		response.m_thirdpartyTypes.clear();
		response.m_thirdpartyTypes.addAll( this.m_thirdTypes );
		response.m_thirdpartyUseIds.clear();
		response.m_thirdpartyUseIds.addAll( this.m_thirdUserIds );
		response.m_thirdpartyUnns.clear();
		response.m_thirdpartyUnns.addAll( this.m_thirdUserNickNames );
	}
	
	public void copyTo( ResponseUserSetting response ){
		response.m_userId = this.m_passport;
		response.m_mobileNumber = this.m_mobileNumber;
		response.m_mobileVerified = this.m_mobileVerified ? 1 : 0;
		response.m_userName = this.m_name;
		response.m_setedPassword = (this.m_setedPassword) ? 1 : 0;
		response.m_userName = this.m_name;
		response.m_setedPassword = (this.m_setedPassword) ? 1 : 0;
		response.m_email = this.m_email;
		response.m_emailVerified = (this.m_emailVerified) ? 1 : 0;
		response.m_thirdTypes.clear();
		response.m_thirdTypes.addAll( this.m_thirdTypes );
		response.m_thirdUserIds.clear();
		response.m_thirdUserIds.addAll( this.m_thirdUserIds );
		response.m_thirdUserNickNames.clear();
		response.m_thirdUserNickNames.addAll( this.m_thirdUserNickNames );
	}
	
	public void copyTo( ResponseThirdLogin response ){
		response.m_userId = this.m_passport;
		response.m_userNickName = this.m_nickname;
		response.m_mobileNumber = this.m_mobileNumber;
		response.m_mobileVerified = this.m_mobileVerified ? 1 : 0;
		response.m_userName = this.m_name;
		response.m_setedPassword = (this.m_setedPassword) ? 1 : 0;
		response.m_thirdTypes.clear();
		response.m_thirdTypes.addAll( this.m_thirdTypes );
		response.m_thirdUserIds.clear();
		response.m_thirdUserIds.addAll( this.m_thirdUserIds );
		response.m_thirdUserNickNames.clear();
		response.m_thirdUserNickNames.addAll( this.m_thirdUserNickNames );
	}
	
	/**
	 * Writes the same fields in the same way as the ResponseThirdLogin overload.
	 */
	public void copyTo( ResponseThirdpartyBind response ){
		response.m_userId = this.m_passport;
		response.m_userNickName = this.m_nickname;
		response.m_mobileNumber = this.m_mobileNumber;
		response.m_mobileVerified = this.m_mobileVerified ? 1 : 0;
		response.m_userName = this.m_name;
		response.m_setedPassword = (this.m_setedPassword) ? 1 : 0;
		response.m_thirdTypes.clear();
		response.m_thirdTypes.addAll( this.m_thirdTypes );
		response.m_thirdUserIds.clear();
		response.m_thirdUserIds.addAll( this.m_thirdUserIds );
		response.m_thirdUserNickNames.clear();
		response.m_thirdUserNickNames.addAll( this.m_thirdUserNickNames );
	}
	
	/**
	 * Type 1 clears the mobile number and type 2 clears the email, each with its verified flag,
	 * but only when thirdUserID equals the stored value. Any other type removes the first binding
	 * with exactly that type and id from all three parallel vectors. Returns whether anything was
	 * removed.
	 */
	public boolean unbindThirdInfo( int thirdType, String thirdUserID ){
		int i, size;
		switch( thirdType ){
		case 1: //手机号
			if( 0 == this.m_mobileNumber.compareTo( thirdUserID ) ){
				this.m_mobileNumber = "";
				this.m_mobileVerified = false;
				return true;
			}
			return false;
		case 2: //Email
			if( 0 == this.m_email.compareTo( thirdUserID ) ){
				this.m_email = "";
				this.m_emailVerified = false;
				return true;
			}
			return false;
		default:
			size = this.m_thirdTypes.size();
			for( i = 0; i < size; ++i ){
				if( ((int)this.m_thirdTypes.elementAt( i ) ) == thirdType ){
					if( 0 == this.m_thirdUserIds.elementAt( i ).compareTo( thirdUserID ) ){
						this.m_thirdTypes.remove( i );
						this.m_thirdUserIds.remove( i );
						this.m_thirdUserNickNames.remove( i );
						return true;
					}
				}
			}
		}
		return false;
	}
	
	//request/response interface
	public void markSubject( RequestMarkSubject req, Response response ){
		
	}
	
	public void queryMySubjects( RequestSmart req, ResponseSubjectsList response ){
		
	}
	
	public void querySimulateTradingAccountInfo( RequestSimulateTradingAccountInfo req, ResponseSimulateTradingAccountInfo response ){
		
	}
}
