/*
 * Holds one list entry of a name, a file string and a number, filled together by the constructor
 * and then read or replaced one field at a time.
 */
package com.evtara.brain0;

public class custom_arraylist {
	String Name;
	String File;
	int Num;
	/**
	 * Stores the arguments as given, without null or range checks.
	 */
	public custom_arraylist(String _Name, String _File, int _Num)
	{
		this.Name = _Name;
		this.File = _File;
		this.Num  = _Num;
	}
	
	/*
	 * 리스트에 들어간데이터 불러오는  Get함수
	 */
	public String getName() { return Name; }
	public String getFile() { return File; }
	public int getNum() { return Num; }
	
	/*
	 * 리스트에 들어간데이터 등록하는  Set함수
	 */
	public void setName(String name) { Name = name; } 
	public void setFile(String file) {File = file; }
	public void setNum(int num) { Num = num; }
}
