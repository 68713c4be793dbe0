/*
 * Maps numeric classification levels to display labels and back, and renders HTML select lists of
 * those levels. There are two tables: document levels from getSecurities and user levels from
 * getUserSecurities. Each table is a new TreeMap on every call, so keys iterate in ascending order
 * and callers get their own copy. The render methods read the current user from ContextUtil, so
 * they need a logged-in request context.
 */
package com.veldabex.core.util;

import com.ixletia.web.html.Element;
import com.ixletia.web.html.HtmlGenerator;
import com.cosim.core.util.ContextUtil;
import com.cosim.platform.model.system.SysUser;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SecurityUtils {
	public static  int SECURITY_FEIMI=21;
	public static  int SECURITY_YIBANSHANGMI=22;
	public static  int SECURITY_HEXINSHANGMI=42;
	
	public static  int SECURITY_NEIBU=31;
	
	public static  int SECURITY_MIMI=41;
	public static  int SECURITY_JIMI=51;
    
	/**
	 * Only four of the six constants are keys here. Values 22 and 42 have no label, so the lookups
	 * below return their fallbacks for them. Ascending key order (21, 31, 41, 51) sets the order
	 * of the rendered options.
	 */
	public static Map<Integer,String > getSecurities(){
		Map<Integer,String> map=new TreeMap<Integer,String>();
		
		map.put(SECURITY_JIMI, "机密");
		map.put(SECURITY_MIMI, "秘密");
		map.put(SECURITY_NEIBU, "内部");
		map.put(SECURITY_FEIMI, "非密");
		
		return map;
	}
	public static Map<Integer,String > getUserSecurities(){
		Map<Integer,String> map=new TreeMap<Integer,String>();
		
		map.put(52, "核心");
		map.put(51, "重要");
		map.put(41, "一般");
		map.put(21, "非密");
		
		return map;
	}
	
	/**
	 * Lists only levels at or below the current user's level. For example, a user at 41 gets the
	 * options 21, 31 and 41. The option whose key matches selected is marked selected.
	 */
	public static  String  renderSecuritiesHtml(String id,String name,Integer selected)
	{
		HtmlGenerator doc =new HtmlGenerator();
		Element el=doc.createElement("select").id(id).name(name);
		 SysUser curUser= (SysUser) ContextUtil.getCurrentUser();
		int userLevel=curUser.getSecurityLevel();
		
		Map <Integer,String> map=SecurityUtils.getSecurities();
		Set <Integer> set=map.keySet();
		for(Integer k:set)
		{
			if(userLevel>=k)
			{
				Element opt= el.innerElement("option").property("value",k).body(map.get(k));
				if(k==selected){
					opt.property("selected","true");
				}
			}
		}
		return doc.toString();
		
		
	}
	public static  String  renderSecuritiesHtml(String id,String name,Integer selected,Integer securityLevel)
	{
		HtmlGenerator doc =new HtmlGenerator();
		Element el=doc.createElement("select").style("height","30").id(id).name(name);
		 SysUser curUser= (SysUser) ContextUtil.getCurrentUser();
		int userLevel=curUser.getSecurityLevel();
		// Caps the user's level at the given securityLevel. A user at 51 with securityLevel 31
		// ends up at 31, so only 21 and 31 are offered. A null securityLevel fails when it is
		// unboxed.
		if(userLevel>securityLevel){
			userLevel=securityLevel;
		}
		Map <Integer,String> map=SecurityUtils.getSecurities();
		Set <Integer> set=map.keySet();
		for(Integer k:set)
		{
			if(userLevel>=k)
			{
				Element opt= el.innerElement("option").property("value",k).body(map.get(k));
				if(k==selected){
					opt.property("selected","true");
				}
			}
		}
		return doc.toString();
		
		
	}
	public static  String  renderUserSecuritiesHtml(String id,String name,Integer selected)
	{
		HtmlGenerator doc =new HtmlGenerator();
		Element el=doc.createElement("select").id(id).name(name);
		Map <Integer,String> map=SecurityUtils.getUserSecurities();
		Set <Integer> set=map.keySet();
		 SysUser curUser= (SysUser) ContextUtil.getCurrentUser();
		int userLevel=curUser.getSecurityLevel();
		for(Integer k:set)
		{
			if(userLevel>=k)
			{
				Element opt= el.innerElement("option").property("value",k).body(map.get(k));
				if(k==selected){
					opt.property("selected","true");
				}
			}
		}
		return doc.toString();
		
		
	}
	/**
	 * A null level, a zero level or a level with no entry all return the same fallback label.
	 */
	public static String getSecurityName(Integer level){
		if(level==null||level==0){
			return "未标密";
		}else
		{
			Map <Integer,String> map=SecurityUtils.getSecurities();
			String name=map.get(level);
			if(name==null){
				return "未标密";
			}else
			{
				return name;
			}
		}
	}
	public static String getUserSecurityName(Integer level){
		if(level==null||level==0){
			return "未标密";
		}else
		{
			Map <Integer,String> map=SecurityUtils.getUserSecurities();
			String name=map.get(level);
			if(name==null){
				return "未标密";
			}else
			{
				return name;	
			}
		}
	}
	
	/**
	 * Reverse lookup by a linear scan over the labels. A name that matches no label, null
	 * included, yields SECURITY_FEIMI (21).
	 */
	public static int getSecurityLevel(String name){
		
		Map <Integer,String> map=SecurityUtils.getSecurities();
		Set <Integer> set=map.keySet();
		
		for(Integer k:set)
		{
			if(map.get(k).equals(name)){
				return k;
			}
		}
		
		return SECURITY_FEIMI;
		
	}
	public static int getUserSecurityLevel(String name){
		
		Map <Integer,String> map=SecurityUtils.getUserSecurities();
		Set <Integer> set=map.keySet();
		
		for(Integer k:set)
		{
			if(map.get(k).equals(name)){
				return k;
			}
		}
		
		return SECURITY_FEIMI;
		
	}
	
	/**
	 * Returns true when the target level is at or above the source level. A null argument fails on
	 * unboxing.
	 */
	public static boolean compareSecurity(Integer srcLevel,Integer trgLevel){
		if(trgLevel>=srcLevel)
		{
			return true;
		}else
			return false;
	}
	
	public static void main(String[] args){
		String html=renderSecuritiesHtml("secu","secu",53);
		System.out.println(html);
		
		
		
	}
	
}
