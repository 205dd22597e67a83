/*
 * Holds one message as a type string, an optional function name, a mark byte and an ordered list
 * of name/value string pairs, and converts it to and from a length-prefixed byte frame. Callers
 * add pairs with the AddProp variants and then call Package to get the bytes; CalPkgSize computes
 * the same length without building them. DePack works the other way: it clears the object, walks a
 * received frame field by field and refills the pairs through AddProp. The pairs live in two
 * parallel arrays that are indexed together, and index counts the filled slots.
 */
package com.velverio.iqdii.module.trade.util;

import java.math.BigDecimal;
import java.util.Arrays;

public class Domain {
	private String type;//报文类型
	private String name;// 功能号，没有则为空
	private byte mark;  // 标记位
	/**
	 * Parallel to PropsVal: slot i of both arrays forms one pair, and only slots below index are
	 * filled.
	 */
	private String[] propsName;// 属性名
	private String[] PropsVal; // 属性值
	private final String encode = "gbk";
	/**
	 * Count of filled pair slots and also the next slot to write; every reader loops up to it, not
	 * to the array length.
	 */
	private int index=0;
	/**
	 * Only stored, returned and printed by toString; packing and parsing never read it.
	 */
	private int pagenum;

	public Domain() {
		// Starts with an empty type and name and 100-slot arrays, so CalPkgSize returns -1 and
		// Package throws until a type is set.
		ReInit();
	}

	public Domain(String type, String name) {
		this.type = type;
		this.name = name;
		this.mark = 0;
		this.propsName  =  new String[100];
		this.PropsVal = new String[100];
		this.index = 0;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}
	/**
	 * @param type The type to set.
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @return Returns the index.
	 */
	public int getIndex() {
		return index;
	}
	/**
	 * @param index The index to set.
	 */
	public void setIndex(int index) {
		// Keep this no higher than the number of pairs added, because Package, CalPkgSize, GetVal
		// and toString read every slot below it.
		this.index = index;
	}
	/**
	 * @return Returns the pagenum.
	 */
	public int getPagenum() {
		return pagenum;
	}
	/**
	 * @param pagenum The pagenum to set.
	 */
	public void setPagenum(int pagenum) {
		this.pagenum = pagenum;
	}
	/**
	 * @return Returns the encode.
	 */
	public String getEncode() {
		return encode;
	}
	/**
	 * @return Returns the mark.
	 */
	public byte getMark() {
		return mark;
	}
	/**
	 * @param mark The mark to set.
	 */
	public void setMark(byte mark) {
		this.mark = mark;
	}
	/**
	 * @return Returns the props.
	 */
	public String[] getPropsName() {
		// Returns the live backing array rather than a copy; it may be longer than index, and a
		// later growth replaces it, so a held reference stops seeing new pairs.
		return propsName;
	}
	/**
	 * @return Returns the props val.
	 */
	public String[] getPropsVal() {
		return PropsVal;
	}

	public void ReInit(){
		// Drops all pairs by allocating fresh arrays rather than clearing them, so arrays handed
		// out earlier keep their old contents.
		this.type = "";
		this.name = "";
		this.mark=0;
		this.propsName  =  new String[100];
		this.PropsVal = new String[100];
		this.index = 0;
	}

	private void ensureCapacity(){
		// Grows both arrays together once index reaches their length, doubling them; for example,
		// 100 slots become 200 when the 101st pair is added, so the parallel arrays always stay
		// the same size.
		if(index>=propsName.length){
			propsName=Arrays.copyOf(propsName, propsName.length*2);
			PropsVal=Arrays.copyOf(PropsVal, PropsVal.length*2);
		}
	}

	/**
	 * @param 属性key
	 * @param 属性值
	 * @return Boolean
	 */
	public Boolean AddProp(String pName, String pVal){
		boolean boo=false;
		// A blank or whitespace-only name is refused with false and nothing is stored; a null
		// value is stored as an empty string, so packing never meets null.
		if(pName==null || "".equals(pName.trim())){
			return false;
		}
		ensureCapacity();
		propsName[index] = pName;
		PropsVal[index] = (pVal==null)?"":pVal;
		index++;
		boo=true;
		return boo;
	}
	public  Boolean AddProp_LimitLength(String pName, String pVal, int MaxLength) {
		boolean boo=false;
		// A negative limit means no limit, while a limit of zero stores an empty value.
		if(MaxLength<0){
			return AddProp(pName, pVal);
		}
		if(pName==null || "".equals(pName.trim())){
			return false;
		}
		ensureCapacity();
		propsName[index] = pName;
		if(pVal!=null){
			// Truncation counts chars, not encoded bytes: "ABCDEF" with a limit of 3 stores "ABC".
			if (pVal.length()>MaxLength){
				pVal=pVal.substring(0, MaxLength);
			}
		}else{
			pVal="";
		}
		PropsVal[index] = pVal;
		index++;
		boo=true;
		return boo;
	}
	/**
	 * @param 属性key
	 * @param 属性值
	 * @return Boolean
	 */
	public Boolean AddProp(String pName, int pVal){
		boolean boo=false;
		if(pName==null || "".equals(pName.trim())){
			return false;
		}
		ensureCapacity();
		propsName[index] = pName;
		PropsVal[index] = String.valueOf(pVal);
		index++;
		boo=true;
		return boo;
	}
	/**
	 * @param 属性key
	 * @param 属性值
	 * @return Boolean
	 */
	public Boolean AddProp(String pName, double val,int DigitNumb){
		boolean boo=false;
		if(pName==null || "".equals(pName.trim())){
			return false;
		}
		// Decimal places are clamped to the range 0..10.
		if(DigitNumb<0) DigitNumb=0;
		if(DigitNumb>10) DigitNumb=10;
		ensureCapacity();
		propsName[index] = pName;
		String str_val = String.valueOf(val);
		// String.valueOf switches to scientific notation for very large or very small values, such
		// as 1.0E10, which BigDecimal expands to 10000000000 so the dot search below sees plain
		// digits.
		if(str_val.indexOf('E')!=-1) str_val=new BigDecimal(str_val).toPlainString();
		if(str_val.lastIndexOf(".")!=-1){//包含小数
			int len=str_val.substring(str_val.lastIndexOf(".")).length();
			if(len>DigitNumb){//舍去多余小数位
				// len includes the dot, so cutting happens only when there are at least DigitNumb
				// fraction digits, and extra digits are dropped, not rounded: 3.14159 with 2 gives
				// "3." + "14" = "3.14", 2.999 with 2 gives "2.99", 3.14159 with 0 gives "3", and
				// 2.5 with 2 stays "2.5".
				str_val=str_val.substring(0, str_val.lastIndexOf(".")+(DigitNumb>0?1:0))+str_val.substring(str_val.lastIndexOf(".")+1, str_val.lastIndexOf(".")+1+DigitNumb);
			}
		}
		PropsVal[index] = str_val;
		index++;
		boo=true;
		return boo;
	}
	/**
	 * @return int:Package Size
	 */
	public int CalPkgSize(){
		// Returns -1 when there is no type, no pairs, or a pair with an empty name; otherwise it
		// returns the byte count Package produces for the same content, since both encode with
		// String.getBytes().
		if(type==null || "".equals(type.trim())){//type is null
			return  -1;
		}
		if(index==0){//props.size is nothing
			return  -1;
		}

		// Example: type "T1", an empty name and the single pair a=1 give 4 + 3 + 1 + 1 + 4 + (2 +
		// 2) + 1 = 18.
		int PkgSize = 4;//包长度字段
		String strtemp1 = this.type;
		PkgSize += strtemp1.getBytes().length+1;

		String strtemp2 = this.name;
		PkgSize = PkgSize + (strtemp2.getBytes().length+1);
		PkgSize++; //flag

		PkgSize += 4; //props.string length

		//propertypies
		String sKey;
		String sValue;

		 int i;

		 byte[] EncodeBuf;
		 for (i=0; i<this.index; i++)
		 {
			 sKey = propsName[i];
			 if (sKey.length() <= 0)
			 {
				 return -1;
			 }

			 EncodeBuf = sKey.getBytes();
			 PkgSize += EncodeBuf.length + 1;

			 sValue = PropsVal[i];
			 EncodeBuf = sValue.getBytes();
			 PkgSize += EncodeBuf.length + 1;
		 }
		 PkgSize++;
	 	return  PkgSize;
	}

	/**
	 *结构化的封装领域
	 */
	public byte[] Package(){
		// Layout written below: a 4-byte total length that counts itself, the type bytes and a
		// zero, the name bytes and a zero, the mark byte, a 4-byte pair count, each pair as key,
		// zero, value, zero, and finally one end byte that repeats the mark. A null or empty name
		// takes only its zero byte.
		if(this.type==null||"".equals(this.type)){
			throw new NullPointerException("type or name  is null!");
		}
		// Strings are encoded with String.getBytes(), which uses the platform default charset,
		// while DePack decodes as GBK.
		byte[] type = this.type.getBytes();

		byte[] name = (this.name==null||"".equals(this.name))?new byte[0]:this.name.getBytes();

		byte mark = this.mark;
		int index=this.index;
		byte[] byte_props = new byte[0];
		byte endtag = this.mark;

		byte[] zero=new byte[1];
		zero[0]=0;
		// Each pair is built as key\0value\0 and appended by copying the bytes so far into a new,
		// larger array.
		for (int i = 0; i < index; i++) {
			byte[] names = propsName[i].getBytes();
			byte[] vals = PropsVal[i].getBytes();
			byte[] byte_buf = new byte[names.length+vals.length+2];
			NumberUtil.arrayCopy(names, byte_buf, 0);
			NumberUtil.arrayCopy(zero, byte_buf, names.length);
			NumberUtil.arrayCopy(vals, byte_buf, names.length+1);
			NumberUtil.arrayCopy(zero, byte_buf, names.length+1+vals.length);
			if(byte_props==null){
				byte_props=new byte[byte_buf.length];
				NumberUtil.arrayCopy(byte_buf, byte_props, 0);
			}else{
				byte[] byte_props_copy=byte_props;
				byte_props=new byte[byte_props.length+byte_buf.length];
				NumberUtil.arrayCopy(byte_props_copy, byte_props, 0);
				NumberUtil.arrayCopy(byte_buf, byte_props, byte_props_copy.length);
			}
		}
		int pagesize = 4+type.length+1+name.length+1+1+4+byte_props.length+1;
		byte[] bytebuffer=new byte[pagesize];
		byte[] pagesizes = NumberUtil.intToByteArray(pagesize, 4);
		NumberUtil.arrayCopy(pagesizes, bytebuffer, 0);
		int typelen=type.length+1;
		byte[] types = NumberUtil.fillBytesByZero(type, typelen);
		NumberUtil.arrayCopy(types, bytebuffer, 4);
		int namelen=name.length+1;
		byte[] names = NumberUtil.fillBytesByZero(name, namelen);
		NumberUtil.arrayCopy(names, bytebuffer, typelen+4);
		byte[] markbyte={mark};
		byte[] marks = NumberUtil.fillBytesByZero(markbyte, 1);
		NumberUtil.arrayCopy(marks, bytebuffer, namelen+typelen+4);
		byte[] indexs = NumberUtil.intToByteArray(index, 4);
		NumberUtil.arrayCopy(indexs, bytebuffer, namelen+typelen+4+1);
		// With no pairs, byte_props is empty and the count field is 0, so the end byte directly
		// follows the count.
		if (index!=0) {
			NumberUtil.arrayCopy(byte_props, bytebuffer, namelen+typelen+4+1+4);
		}
		byte[] endtags={endtag};
		byte[] endtages = NumberUtil.fillBytesByZero(endtags, 1);
		NumberUtil.arrayCopy(endtages, bytebuffer, byte_props.length+namelen+typelen+4+1+4);
		return bytebuffer;
	}
	/**
	 *对领域报文进行解包处理
	 *@param bytebuf 报文数据
	 */
	public Domain DePack(byte[] bytebuf){
		// Clears any previous content first, so even a null return leaves the object empty.
		ReInit();
		if(bytebuf==null || bytebuf.length<=4){
			return null;
		}

		// The first 4 bytes are the length field; parsing skips it and relies on the zero
		// terminators and the pair count instead.
		int local=4;
		//获取报文类型（协议号）
		int lastzero=0;
		for (int i = local; i < bytebuf.length; i++) {
			if(bytebuf[i]==0){
				lastzero=i;
				break;
			}
		}
		String type = NumberUtil.byteToString(bytebuf, local, lastzero, "gbk");
		this.setType(type);
		local=lastzero+1;

		//获取功能号
		lastzero=0;
		for (int i = local; i < bytebuf.length; i++) {
			if(bytebuf[i]==0){
				lastzero=i;
				break;
			}
		}
		 // A zero found right at local means the name field is empty.
		 if(lastzero==local){//功能号为空
			this.setName("");
			local=lastzero+1;
		}else{
			String name = NumberUtil.byteToString(bytebuf, local, lastzero, "gbk");
			this.setName(name);
			local=lastzero+1;
		}
		//获取标记位

		this.setMark(byteArrayToByte(bytebuf,local,1)[0]);
		local++;

		//获取真实领域段长度
		int propsSize = NumberUtil.byteArrayToInt(bytebuf, local, 4);
		local+=4;
		//得到真实领域段bytebuffer
		byte[] props = byteArrayToByte(bytebuf, local, bytebuf.length-local-1);
		//解析真实领域段
		local=0;
		// props excludes the final end byte, and local is now an offset into props; each of the
		// propsSize rounds reads a key and then a value, each up to its zero.
		for (int k = 0; k < propsSize; k++) {
			String key="";
			String val="";
			for (int i = local; i < props.length; i++) {
				if(props[i]==0){
					key=NumberUtil.byteToString(props, local, i, "gbk");
					local=i+1;
					break;
				}
			}
			for (int j = local; j < props.length; j++) {
				if(props[j]==0){
					// Values of the CN and UN keys are decoded as UTF-8 when
					// TraderUtil.encodeTypeIsUTF_8 is set; every other value is decoded as GBK.
					if(("CN".equals(key)||"UN".equals(key))&&TraderUtil.encodeTypeIsUTF_8){
						val=NumberUtil.byteToString(props, local, j, "utf-8");
					}else{
						val=NumberUtil.byteToString(props, local, j, "gbk");
					}
					local=j+1;
					break;
				}
			}
			// A key left empty because no zero remained is skipped but still uses up one of the
			// propsSize rounds.
			if ("".equals(key)) {
				continue;
			}
			this.AddProp(key, val);
		}
		return this;
	}
	/**
	 *通过key获得对应的value
	 *@param  pPropName ：属性名
	 */
	public String GetVal(String pPropName){
		// Returns null for a null or empty name or when there are no pairs, and an empty string
		// when the name is absent; with duplicate names, the first match wins.
		if (pPropName == null || "".equals(pPropName) || index==0){
			return null;
		}

		int i = 0;
		String sVal = "";

		while (i < index){
			if(propsName[i].equals(pPropName)){
				return PropsVal[i];
			}
			i++;
		}
		return sVal;
	}

	public static final byte[] byteArrayToByte(byte[] b, int offset, int len) {
		// Copies len bytes starting at offset; System.arraycopy throws IndexOutOfBoundsException
		// if that range runs past the end of b.
		byte[] bytebuffer = new byte[len];
		System.arraycopy(b, offset, bytebuffer, 0, len);
		return bytebuffer;
	}
	//解析Domain
	public String toString(){
		// Multi-line debug dump of pagenum, type, name, mark and the filled pairs only.
		StringBuffer sb = new StringBuffer();
		sb.append("pagenum:"+this.pagenum+"\n");
		sb.append("type:"+this.type+"\n");
		sb.append("name:"+this.name+"\n");
		sb.append("mark:"+this.mark+"\n");
		sb.append("props:\n");
		for (int i = 0; i < index; i++) {
			sb.append("key:"+this.propsName[i]+"    val:"+this.PropsVal[i]+"\n");
		}
		return sb.toString();
	}
}
