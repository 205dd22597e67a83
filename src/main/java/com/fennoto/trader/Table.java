/*
 * Holds one message table: a type string, a mark byte, up to 50 column names and a flat, row-major
 * list of string values in which each run of index values forms one row. Package turns it into a
 * GBK byte frame: a 4-byte total size, the NUL-terminated type, the mark byte, a 4-byte column
 * count, NUL-terminated names, a 4-byte value count, NUL-terminated values and one closing byte.
 * DePack reads such a frame back into this same instance. GetRec and addDomain convert rows to and
 * from Domain key-value objects, and the updateTable methods merge rows by matching one field. Row
 * positions come from the current column count, so adding columns after values shifts every row
 * boundary.
 */
package com.fennoto.trader;

import com.velverio.iqdii.module.trade.util.Domain;
import com.velverio.iqdii.module.trade.util.NumberUtil;

import java.nio.charset.Charset;
import java.util.Vector;

public class Table
{
	private int			pagenum;
	private String		type;
	private byte		mark;
	/**
	 * Count of columns added so far, and the next free slot in columnsName.
	 */
	private int			index		= 0;
	/**
	 * Count of values added through AddVal; row arithmetic divides it by index.
	 */
	private int			val_index	= 0;
	private String[]	columnsName;
	private Vector<String> vals;
	/**
	 * Every string-to-byte conversion in Package and DePack uses this charset.
	 */
	private final String encode="gbk";
	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public byte getMark()
	{
		return mark;
	}

	public void setMark(byte mark)
	{
		this.mark = mark;
	}

	public String[] getColumnsName()
	{
		return columnsName;
	}
	
	public void setColumnsName(String[] columnsName)
	{
		this.columnsName = columnsName;
	}

	public Vector<String> getVals()
	{
		return vals;
	}
	
	public void setVals(Vector<String> vals)
	{
		this.vals = vals;
	}
	
	public int getPagenum()
	{
		return pagenum;
	}
	
	public void setPagenum(int pagenum)
	{
		this.pagenum = pagenum;
	}

	public int getIndex()
	{
		return index;
	}

	public int getVal_index()
	{
		return val_index;
	}

	public Table()
	{
		ReInit();
	}

	public Table(String type)
	{
		// A null type leaves the field null, so Package later returns null and CalPkgSize returns
		// -1.
		if (type != null)
			this.type = type;
		mark = 0;
		// Fixed at 50 slots; a 51st AddColumn throws ArrayIndexOutOfBoundsException.
		columnsName = new String[50];
		vals = new Vector<String>();
		index = 0;
		val_index = 0;
	}

	/**
	 * Clears everything except pagenum, which keeps its last value.
	 */
	public void ReInit()
	{
		type = "";
		mark = 0;
		columnsName = new String[50];
		vals = new Vector<String>();
		index = 0;
		val_index = 0;
	}
	public int CalPkgSize()
	{
		int pagesize = -1;
		if (type == null || "".equals(type))
		return pagesize;
		if (columnsName == null)
		return pagesize;
		// Sums String lengths, not encoded bytes: type plus NUL, mark byte and 4-byte column
		// count, then each name plus NUL, a 4-byte value count, each value plus NUL and the
		// closing byte. Example: type "AB", column "X" and value "1" give 2+1+1+4, +2, +4, +2, +1
		// = 17.
		pagesize = type.length()+1+1+4;
		for (int i = 0; i < index; i++)
		{
			// An empty column name among the first index slots makes the size -1.
			if (columnsName[i].length()>0)
			{
				pagesize += columnsName[i].length()+1;
			}
			else
			{
				return -1;
			}
		}
		pagesize += 4;
		for (int i = 0; i < vals.size(); i++)
		{
			pagesize += vals.get(i).length()+1;
		}
		pagesize+=1;
		return pagesize;
	}
	/**
	 * 打包
	 * 
	 * @return byte[]
	 */
	public byte[] Package()
	{
		byte[] pagebytebuffer = null;
		if (type == null || "".equals(type))
			return null;
		if (columnsName == null)
			return null;
		int pagesize = 4;// 存页大小，占4个字节 
		// The local array shadows the type field, so from here on type.length is the GBK byte
		// count.
		byte[] type = this.type.getBytes(Charset.forName(encode));
		pagesize += (type.length+1);// 消息体类型
		pagesize += 1 + 4;// 标志字节+存列头大小
		byte[] columnsNamebyte = null;
		byte[] zero = new byte[1];
		zero[0] = 0;
		for (int i = 0; i < index; i++)// 先将所有的columnsName放到一个字节数组里 
		{
			byte[] columnsNamebyte_bak = null;
			// A null or empty name in any used slot aborts packing with null.
			if (columnsName[i] == null || "".equals(columnsName[i]))
			{
				return null;
			}
			if (columnsNamebyte == null)
			{
				columnsNamebyte_bak = new byte[columnsName[i].getBytes(Charset.forName(encode)).length+1];
				NumberUtil.arrayCopy(columnsName[i].getBytes(Charset.forName(encode)), columnsNamebyte_bak, 0);
				NumberUtil.arrayCopy(zero, columnsNamebyte_bak, columnsName[i].getBytes(Charset.forName(encode)).length);
				columnsNamebyte=columnsNamebyte_bak;
			}
			else
			{
				int startlen = columnsNamebyte.length;
				// Each name grows the buffer by reallocating it to the old length plus the name
				// bytes plus a NUL terminator, copying the old bytes first.
				columnsNamebyte_bak = new byte[columnsName[i].getBytes(Charset.forName(encode)).length+startlen+1];
				NumberUtil.arrayCopy(columnsNamebyte, columnsNamebyte_bak, 0);
				NumberUtil.arrayCopy(columnsName[i].getBytes(Charset.forName(encode)), columnsNamebyte_bak, startlen);
				NumberUtil.arrayCopy(zero, columnsNamebyte_bak, columnsName[i].getBytes(Charset.forName(encode)).length+startlen);
				columnsNamebyte=columnsNamebyte_bak;
			}
			pagesize += columnsName[i].getBytes(Charset.forName(encode)).length+1;
		}
		// With no columns the buffer stays null and packing returns null, which also keeps index
		// above zero for the row division below.
		if (columnsNamebyte == null) return null;
		pagesize += 4;// 存数据头大小

		// 值
		byte[] valbytebuffer = new byte[0];
		int ind = 0;
		// Rows are val_index / index rounded up, so 6 values over 3 columns give 2 rows. Each row
		// reads up to index values, stopping at the last value.
		if (val_index % index == 0)
			ind = val_index / index;
		else
			ind = (val_index / index) + 1;
		for (int i = 0; i < ind; i++)
		{
			// The second bound stops the last row early when val_index is not a multiple of index.
			for (int j = 0; j < index && index * i + j < val_index; j++)
			{
				byte[] valbytebuffer_bak = null;
				if (valbytebuffer == null)
				{
					valbytebuffer_bak = new byte[vals.get(index * i + j).getBytes(Charset.forName(encode)).length+1];
					NumberUtil.arrayCopy(vals.get(index * i + j).getBytes(Charset.forName(encode)), valbytebuffer_bak, 0);
					NumberUtil.arrayCopy(zero, valbytebuffer_bak, vals.get(index * i + j).getBytes(Charset.forName(encode)).length);
					valbytebuffer = valbytebuffer_bak;
				}
				else
				{
					// Grows the value buffer by the value's bytes plus one NUL, keeping the
					// earlier bytes at the front.
					valbytebuffer_bak = valbytebuffer;
					valbytebuffer = new byte[valbytebuffer_bak.length + vals.get(index * i + j).getBytes(Charset.forName(encode)).length+1];
					NumberUtil.arrayCopy(valbytebuffer_bak, valbytebuffer, 0);
					NumberUtil.arrayCopy(vals.get(index * i + j).getBytes(Charset.forName(encode)), valbytebuffer, valbytebuffer_bak.length);
					NumberUtil.arrayCopy(zero, valbytebuffer, valbytebuffer_bak.length+vals.get(index * i + j).getBytes(Charset.forName(encode)).length);
				}
				pagesize += vals.get(index * i + j).getBytes(Charset.forName(encode)).length+1;
			}
		}
		
		pagesize+=1;// 行结束符
		
		// Fields are written at offsets built from the same lengths counted into pagesize, so the
		// array is filled exactly.
		pagebytebuffer = new byte[pagesize];
		byte[] pagesizes = NumberUtil.intToByteArray(pagesize, 4);
		NumberUtil.arrayCopy(pagesizes, pagebytebuffer, 0);
		
		// typelen is the type's byte count plus its NUL, so the mark sits at offset 4 + typelen.
		int typelen=type.length+1;
		byte[] types = NumberUtil.fillBytesByZero(type, typelen);
		NumberUtil.arrayCopy(types, pagebytebuffer, 4);
		
		byte[] markbyte={this.mark};
		byte[] marks=NumberUtil.fillBytesByZero(markbyte, 1);
		NumberUtil.arrayCopy(marks, pagebytebuffer, typelen+4);
		
		// The column count and then the value count are written as 4-byte integers by
		// NumberUtil.intToByteArray.
		byte[] indexcols = NumberUtil.intToByteArray(index, 4);
		NumberUtil.arrayCopy(indexcols, pagebytebuffer, typelen+4 + 1);
		
		NumberUtil.arrayCopy(columnsNamebyte, pagebytebuffer, typelen+4 + 1 + 4);
		
		byte[] indexvals = NumberUtil.intToByteArray(val_index, 4);
		NumberUtil.arrayCopy(indexvals, pagebytebuffer, typelen+4 + 1 + 4 + columnsNamebyte.length);
		
		NumberUtil.arrayCopy(valbytebuffer, pagebytebuffer, typelen+4 + 1 + 4 + columnsNamebyte.length
				+ indexvals.length);
		
		// The closing byte reserved by pagesize += 1 is filled from marks, so the frame ends with
		// the mark value.
		NumberUtil.arrayCopy(marks, pagebytebuffer, typelen+4 + 1 + 4 + columnsNamebyte.length
				+ indexvals.length + valbytebuffer.length);	
		return pagebytebuffer;
	}

	/**
	 * 解包
	 * 
	 * @param bytebuffer
	 * @return Table
	 */
	public Table DePack(byte[] bytebuffer)
	{
		// Parses into this instance after ReInit and returns it; input of 4 bytes or fewer returns
		// null with the table already cleared.
		Table table = this;
		ReInit();
		if (bytebuffer == null || bytebuffer.length <= 4) return null;
		// The size prefix is read and discarded; parsing relies on NUL terminators and the column
		// count instead.
		NumberUtil.byteArrayToInt(bytebuffer, 0, 4);
		int index = 4;// 长度以4个字节
		
		int typelen=0;
		// typelen becomes the absolute position of the first NUL after the size prefix and serves
		// as the end bound for the type string; it stays 0 if no NUL follows.
		for(int i=index;i<bytebuffer.length;i++)
		{
			if(bytebuffer[i]==0)
			{
				typelen=i;
				break;
			}				
		}
		
		String type = NumberUtil.byteToString(bytebuffer, index,typelen,encode);
		setType(type);
		index = typelen + 1;// 当前类型的结尾字节值为0

		byte[] mark = Domain.byteArrayToByte(bytebuffer, index, 1);
		setMark(mark[0]);
		index = index +1;

		int ColumnsSize = NumberUtil.byteArrayToInt(bytebuffer, index, 4);
		index = index + 4;

		// Copies from the first column name to the end of the frame, leaving out the final closing
		// byte.
		byte[] ColumnsNames = Domain.byteArrayToByte(bytebuffer, index, bytebuffer.length - index -1);
		int next = 0;
		// Stops at the declared count, at the 50-slot capacity or at the end of the bytes; empty
		// names are skipped without being added.
		for (int i = 0; i < ColumnsSize && table.getIndex() < columnsName.length && next < ColumnsNames.length; i++)
		{
			String name = "";
			for (int j = next; j < ColumnsNames.length; j++)
			{
				if (ColumnsNames[j] == 0)
				{
					name = NumberUtil.byteToString(ColumnsNames,next,j,encode);
					next = j+1;
					break;
				}
			}
			if (!"".equals(name))
				table.AddColumn(name);
		}
		// next is the number of name bytes consumed, so index moves to the value-count field.
		index = index + next;

		// The value count is read and discarded as well.
		NumberUtil.byteArrayToInt(bytebuffer, index, 4);
		index = index + 4;
		// 跳过存数据个数的4个字节
		next=next+4;
		// Value parsing continues in the same copied slice, 4 bytes past the names; each
		// NUL-terminated run becomes one value, and an empty run is stored as the text "null".
		String val="";
		for(int j=next;j<ColumnsNames.length;j++)
		{
			if (ColumnsNames[j] == 0)
			{
				val = NumberUtil.byteToString(ColumnsNames,next,j,encode);
				if(val==null || "".equals(val))
					val="null";
				next=j+1;
				table.AddVal(val);
			}
		}
		
		return table;
	}

	/**
	 * 取第index条数据
	 * 
	 * @param index
	 * @return Domain
	 */
	public Domain GetRec(int index)
	{
		// Negative row numbers raise NullPointerException rather than an index exception.
		if (index < 0)
			throw new NullPointerException("index < 0 ! ");
		Domain domain = new Domain();
		domain.ReInit();
		domain.setType(type);
		domain.setMark(mark);
		// Row r uses values r*index through r*index+index-1; with 3 columns, row 1 reads values 3,
		// 4 and 5, and columns past the end of vals are left out of the Domain.
		for (int i = 0; i < this.index; i++)
		{
			String key = columnsName[i];
			if (this.index * index + i < vals.size())
			{
				String val = vals.get(this.index * index + i);
				domain.AddProp(key, val);
			}
		}
		return domain;
	}

	/**
	 * 添加Column列明
	 * 
	 * @param colname
	 * @return Boolean
	 */
	public Boolean AddColumn(String colname)
	{
		if (colname == null || "".equals(colname))
		{
			throw new NullPointerException("colname is not null!");
		}
		// Stores at slot index, so names keep insertion order and duplicates are accepted.
		columnsName[index] = colname;
		index = index + 1;
		return true;
	}

	public Boolean AddVal(String val)
	{
		// Inserts at position val_index, which is the end of vals as long as the list changes only
		// through AddVal.
		vals.add(val_index, (val == null ? "" : val));
		val_index = val_index + 1;
		return true;
	}

	/**
	 * 此方法增加域，并长度不能超过限制长度
	 */
	public Boolean AddVal_LimitLength(String pVal, int MaxLength)
	{
		// A negative MaxLength turns off the limit.
		if (MaxLength < 0)
		{
			AddVal(pVal);
			return true;
		}
		if (pVal == null)
		{
			AddVal("");
		}
		else
		{
			// Truncates by chars: ("ABCDEF", 4) adds "ABCD", and MaxLength 0 adds an empty value.
			if (pVal.length() > MaxLength)
			{
				AddVal(pVal.substring(0, MaxLength));
			}
			else
			{
				AddVal(pVal);
			}
		}
		return true;
	}

	public boolean AddVal(int val)
	{
		AddVal(String.valueOf(val));
		return true;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("pagenum:"+this.pagenum+"\n");
		sb.append("type:"+this.type+"\n");
		sb.append("mark:"+this.mark+"\n");
		sb.append("cols:");
		for (int i = 0; i < this.index; i++)
		{
			sb.append(columnsName[i]+"\t");
		}
		sb.append("\nvals:");
		// Only whole rows are printed: 7 values over 3 columns print 2 rows, and the seventh value
		// is left out.
		int ind = index == 0 ? 0 : val_index / index;
		for (int i = 0; i < ind; i++)
		{
			for (int j = 0; j < index; j++)
			{
				sb.append(vals.get(index * i + j)+"\t");
			}
			sb.append("\n");			
		}
		return sb.toString();
	}

	/**
	 * 给一个表添加一行数据
	 * 
	 * @param domain
	 */
	public void addDomain(Domain domain)
	{
		if (domain == null)
		{
			throw new NullPointerException(this.getClass().getName() + "\t execute addDomain method  domain is null!");
		}

		// Appends exactly one row in column order, with "" for keys the Domain lacks; an empty
		// column name ends the row early.
		for (int i = 0; i < this.index; i++)
		{
			String key = columnsName[i];
			if (key == null || "".equals(key))
			{
				break;
			}
			String val = domain.GetVal(key);
			if (val == null)
			{
				val = "";
			}

			this.AddVal(val);
		}
	}

	/**
	 * 更新表中域
	 * 
	 * @param domain
	 * @param filedname
	 */
	public void updateTable(Domain domain, String filedname)
	{
		// A null field name or an empty table skips matching and appends the domain as a new row.
		if (filedname == null || this.getVal_index() == 0)
		{
			addDomain(domain);
			return;
		}

		else
		{
			if (this == null || domain == null)
			{
				throw new NullPointerException(this.getClass().getName()
						+ "\t exectue  updateTable method param is null, you checked! ");
			}

			// The local index shadows the field with the column count; ind counts whole rows.
			int index = this.getIndex();
			int ind = 0;
			if (index != 0)
			{
				ind = this.getVal_index() / index;
			}
			Boolean istrue = false;
			// Every row whose field value equals the domain's is overwritten in full, not only the
			// first; a row with a null field value never matches.
			for (int i = 0; i < ind; i++)
			{
				Domain tab_domain = GetRec(i);
				String tab_val = tab_domain.GetVal(filedname);
				String dom_val = domain.GetVal(filedname);
				if (tab_val != null && tab_val.equals(dom_val))
				{
					int start_index = i * index;
					Vector<String> vals = this.getVals();
					for (int j = 0; j < index; j++)
					{
						String val = domain.GetVal(this.columnsName[j]);
						if (val == null)
						{
							val = "";
						}

						vals.set(start_index + j, val);
					}
					istrue = true;
				}
			}

			// Appends only when no row matched.
			if (istrue == false)
			{
				addDomain(domain);
			}
		}
	}

	/**
	 * table中数据更新
	 * 
	 * @param table
	 * @param filedname
	 */
	// preconditions, table_new and table_old, must be columnnames and
	// columnsize and names equal;
	public void updateTable(Table table, String filedname)
	{
		if (this == null || table == null)
		{
			throw new NullPointerException(this.getClass().getName()
					+ "\t exectue  updateTable method param is null, you checked! ");
		}

		// Only whole rows of the incoming table are merged. With a non-null field name, each row
		// is matched against rows this call has already appended, so two incoming rows with the
		// same key leave one row holding the later values.
		int index = table.getIndex();
		int index_val = table.getVal_index();
		int ind = index == 0 ? 0 : index_val / index;

		for (int i = 0; i < ind; i++)
		{
			Domain domain = table.GetRec(i);
			updateTable(domain,filedname);
		}
	}
}
