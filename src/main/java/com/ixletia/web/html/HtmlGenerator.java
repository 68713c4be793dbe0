/*
 * Collects top-level elements in creation order, gives each itself as root, and renders them after
 * any raw text added through append. show builds a div holding a table, a row and three cells,
 * then prints it; each nextElement on a cell adds a new sibling cell under the same row.
 */
package com.ixletia.web.html;

import java.util.ArrayList;
import java.util.List;

public class HtmlGenerator {
	private List<Element> stack = new ArrayList<Element>(0);
	StringBuilder sb = new StringBuilder();
	public Element createElement(String name){
		Element e = new Element(name);
		e.setRoot(this);
		stack.add(e);
		return e;
	}
	public void append(String content){
		sb.append(content);
	}
	@Override
	public String toString() {
		// Renders into a copy of sb, so calling toString twice gives the same output.
		StringBuilder html = new StringBuilder(sb);
		for(Element e : stack){
			html.append(e.toString());
		}
		return html.toString();
	}
	public void show() {
		HtmlGenerator html = new HtmlGenerator();
		html.createElement("div").id("ss").name("dd").
				innerElement("table").id("tt").style("width", 500).
				innerElement("tr").id("rr").
				innerElement("td").id("dd1").body("内容1").nextElement("td").id("dd2").body("内容2").nextElement("td").id("dd3").body("内容3");
		System.out.println(html.toString());
	}
}
