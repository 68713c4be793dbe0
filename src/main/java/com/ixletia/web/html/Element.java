/*
 * Builds an HTML tree through chained calls and prints it as indented markup. innerElement adds a
 * child that shares this element's root, and nextElement adds a sibling through the parent. The
 * id, name, clazz, style and property calls add to per-element buffers. render walks the tree
 * depth first: opening tag with attributes, then the children one tab deeper, then the body text
 * and the closing tag.
 */
package com.ixletia.web.html;

import java.util.ArrayList;
import java.util.List;

public class Element {
	private StringBuffer property = new StringBuffer();
	private StringBuffer body = new StringBuffer();
	private StringBuffer style = new StringBuffer();
	private List<String> clazz = new ArrayList<String>(1);
	private String name = "";
	private HtmlGenerator root;
	private List<Element> children = new ArrayList<Element>(0);
	private Element parent;
	public void setRoot(HtmlGenerator root) {
		this.root = root;
	}
	public Element(String name){
		this.name=name;
	}
	public void setParent(Element parent) {
		this.parent = parent;
	}
	public Element innerElement(String name){
		Element e = new Element(name);
		e.setParent(this);
		e.setRoot(this.root);
		children.add(e);
		return e;
	}
	public Element nextElement(String name){
		// Works only on an element made through innerElement; an element built directly or by
		// createElement has a null parent here.
		return parent.innerElement(name);
	}
	public Element id(String id){
		this.property("id", id);
		return this;
	}
	public Element name(String name){
		this.property("name", name);
		return this;
	}
	public Element clazz(String clazz){
		this.clazz.add(clazz);
		return this;
	}
	/**
	 * Pairs are separated by semicolons, so two calls give "width:500;height:20"; a null value
	 * adds nothing.
	 */
	public Element style(String pattern,Object value){
		if(value==null) return this;
		style.append((style.length()>0?";":"")+pattern+":"+value);
		return this;
	}
	public Element body(String body){
		this.body.append(body);
		return this;
	}
	public String getStyle() {
		if(style.toString().equals("")) return "";
		return " style=\""+style.toString()+"\"";
	}
	/**
	 * Class names are joined by single spaces and the trailing space is cut, so
	 * clazz("a").clazz("b") gives ' class="a b"'; with no classes the result is empty.
	 */
	public String getClazz(){
		String str="";
		for(String s:clazz){
			str+=s+" ";
		}
		if(!str.equals("")){
			str=str.substring(0, str.length()-1);
			return " class=\""+str+"\"";
		}
		return "";
	}
	public Element parent(){
		return parent;
	}
	public HtmlGenerator root(){
		return root;
	}
	public Element property(String name,Object value){
		if(value==null) return this;
		// Each pair starts with a space so it can follow the tag name directly, e.g.
		// property("id","x") appends ' id="x"'; a null value adds nothing.
		property.append(" "+name+"=\""+value+"\"");
		return this;
	}
	/**
	 * Adds a bare attribute with no value, such as a flag word.
	 */
	public Element property(String prop){
		property.append(" "+prop);
		return this;
	}
	@Override
	public String toString() {
		return render(0);
	}
	public String render(int i) {
		// Free properties come first in call order (id and name among them), then style, then
		// class.
		String html = tab(i)+"<" + name + property.toString() + getStyle()+getClazz()+">"+ln();
		for (Element e : children) {
			html +=e.render(i+1);
		}
		// Body text is written after the children, just before the closing tag.
		html += body.toString() + "</" + name + ">"+ln();
		return html;
	}
	public String ln(){
		// Only elements with children end their tags with a newline, so sibling leaves follow one
		// another on one line and the parent's closing tag comes right after the last leaf.
		if(children.size()>0) return "\n";
		return "";
	}
	public String tab(int level){
		String tab="";
		for(int i=0;i<level;i++){
			tab+="\t";
		}
		return tab;
	}
}
