/*
 * Tests for ObjectUtil's bean copying, JSON and map conversion and string joining, and for
 * SecurityUtils' level names, level lookups and select-box rendering. P is a bean with id, name,
 * age and w and a toString that prints them space-separated, which most assertions compare
 * against. Q has setters only, with a differently cased NAME and a Long age, to probe name and
 * type matching. The rendering test puts a SysUser with level 41 in the SecurityContext, and the
 * @After method clears it.
 */
package com.veldabex.core.util;

import static com.veldabex.core.util.SecurityUtils.*;
import static org.junit.Assert.*;

import java.math.*;
import java.util.*;

import org.junit.*;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import com.cosim.platform.model.system.SysUser;

import net.sf.ezmorph.bean.MorphDynaBean;
import net.sf.json.JSONObject;

public class CoreUtilTest {
	public static class P {
		private static final long serialVersionUID = 1L;
		private Long id;
		private String name;
		private Integer age;
		private Double w;
		public Long getId() { return id; }
		public void setId(Long v) { id = v; }
		public String getName() { return name; }
		public void setName(String v) { name = v; }
		public Integer getAge() { return age; }
		public void setAge(Integer v) { age = v; }
		public Double getW() { return w; }
		public void setW(Double v) { w = v; }
		public String toString() { return id + " " + name + " " + age + " " + w; }
	}

	public static class Q {
		private static final long serialVersionUID = 1L;
		private String NAME;
		private Long age, id;
		public void setId(Long v) { id = v; }
		public void setNAME(String v) { NAME = v; }
		public void setAge(Long v) { age = v; }
	}

	/**
	 * Sets the fields directly so that no setter logic runs; the enclosing class can reach the
	 * nested class's private fields.
	 */
	static P p(Long id, String name, Integer age, Double w) {
		P p = new P();
		p.id = id; p.name = name; p.age = age; p.w = w;
		return p;
	}

	@Test
	public void copySkipsIdNullAndEmpty() throws Exception {
		// Source (1, empty, null, 1.5) onto target (2, keep, 5, null): id is never copied, the
		// empty name and null age are skipped, and only w = 1.5 arrives.
		assertEquals("2 keep 5 1.5", ObjectUtil.copy(p(1L, "", null, 1.5), p(2L, "keep", 5, null)).toString());
	}

	@Test
	public void copyWithOutFillsOnlyNullFields() throws Exception {
		// Only target fields that are null take the source value: age 7 fills the null, while 2,
		// keep and 2.5 stay.
		assertEquals("2 keep 7 2.5", ObjectUtil.copyWithOut(p(1L, "n", 7, 1.5), p(2L, "keep", null, 2.5)).toString());
	}

	@Test
	public void copyIgnoreMatchesNamesIgnoringCaseAndSameTypeOnly() throws Exception {
		// name reaches setNAME with case ignored; age is skipped because Integer differs from Q's
		// Long, and id stays null although both sides are Long.
		Q q = (Q) ObjectUtil.copyIgnore(p(1L, "n", 7, null), new Q());
		assertEquals("n null null", q.NAME + " " + q.age + " " + q.id);
	}

	@Test
	public void json2ObjectConvertsNumbersAndFilters() throws Exception {
		MorphDynaBean b = (MorphDynaBean) JSONObject.toBean(JSONObject.fromObject("{\"id\":12,\"age\":3,\"w\":2,\"name\":\"j\"}"));
		// JSON numbers are converted to each field's type, 12 to Long and 2 to Double 2.0; name is
		// in the filter list, so the target keeps keep instead of j.
		P t = (P) ObjectUtil.json2Object(p(null, "keep", null, null), b, Arrays.asList("name"));
		assertEquals("12 keep 3 2.0", t.toString());
		t = (P) ObjectUtil.json2Object(new P(), (MorphDynaBean) JSONObject.toBean(JSONObject.fromObject("{\"age\":1}")), new ArrayList<String>());
		assertEquals("null null 1 null", t.toString());
		// An empty string for an Integer field leaves it null instead of failing.
		t = (P) ObjectUtil.json2Object(new P(), (MorphDynaBean) JSONObject.toBean(JSONObject.fromObject("{\"age\":\"\"}")), new ArrayList<String>());
		assertNull(t.age);
	}

	@Test
	public void copyByMapConvertsTypes() throws Exception {
		Map<String, Object> m = new HashMap<String, Object>();
		// The key ID in capitals still fills id, so keys match with case ignored, and BigInteger
		// and BigDecimal become Long and Double.
		m.put("ID", BigInteger.TEN);
		m.put("name", "m");
		m.put("w", new BigDecimal("1.5"));
		assertEquals("10 m null 1.5", ObjectUtil.copyByMap(new P(), m).toString());
		List<Map> l = new ArrayList<Map>();
		l.add(m);
		assertEquals("[10 m null 1.5]", ObjectUtil.copyByMap(l, P.class).toString());
		// An empty list gives null rather than an empty list.
		assertNull(ObjectUtil.copyByMap(new ArrayList<Map>(), P.class));
	}

	@Test
	public void listToMapQuotesValuesAndListsTypes() {
		List<Map> l = new ArrayList<Map>();
		l.add(Collections.singletonMap("name", "a"));
		// Each element yields a pair of maps: the first holds every field's value quoted, a
		// missing one as 'null', and the second holds the field types.
		Map[] m = ObjectUtil.listToMap(l, P.class).get(0);
		assertEquals("'a'", m[0].get("name"));
		assertEquals("'null'", m[0].get("id"));
		assertEquals(Integer.class, m[1].get("age"));
		assertTrue(ObjectUtil.listToMap(null, P.class).isEmpty());
	}

	@Test
	public void joinsToString() {
		// A null element becomes an empty slot, and a null collection gives an empty string.
		assertEquals("1,,2", ObjectUtil.collToStr(Arrays.asList(1, null, 2), ","));
		assertEquals("", ObjectUtil.collToStr(null, ","));
		assertEquals("a;b", ObjectUtil.arrayToStr(new Object[] { "a", "b" }, ";"));
		assertEquals("", ObjectUtil.arrayToStr(new Object[0], ";"));
	}

	@Test
	public void securityNamesAndLevels() {
		// Level 41 has different names on the document and user scales; null, 0 and the unknown 42
		// fall back to the same default name on both.
		assertEquals("秘密", getSecurityName(41));
		assertEquals("一般", getUserSecurityName(41));
		for (Integer i : new Integer[] { null, 0, 42 }) {
			assertEquals("未标密", getSecurityName(i));
			assertEquals("未标密", getUserSecurityName(i));
		}
		// Name lookups are scale-specific: a name taken from the other scale returns 21.
		assertEquals(51, getSecurityLevel("机密"));
		assertEquals(52, getUserSecurityLevel("核心"));
		assertEquals(21, getSecurityLevel("核心"));
		assertEquals(21, getUserSecurityLevel("机密"));
		// Equal levels pass and a higher first level fails.
		assertTrue(compareSecurity(41, 41));
		assertFalse(compareSecurity(51, 41));
	}

	/**
	 * Builds one expected option line, tab-indented, with selected="true" only on the chosen
	 * value.
	 */
	static String opt(int v, String n, boolean sel) {
		return "\t<option value=\"" + v + "\"" + (sel ? " selected=\"true\"" : "") + ">" + n + "</option>";
	}

	@After
	public void clear() {
		SecurityContextHolder.clearContext();
	}

	@Test
	public void renderLimitedByUserLevel() {
		SysUser u = new SysUser();
		u.setSecurityLevel(41);
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(u, null));
		String s = "<select id=\"i\" name=\"n\">\n";
		// With the user at 41, document options run only up to 41 with 31 selected, and user
		// options list just 21 and 41.
		assertEquals(s + opt(21, "非密", false) + opt(31, "内部", true) + opt(41, "秘密", false) + "</select>\n", renderSecuritiesHtml("i", "n", 31));
		assertEquals(s + opt(21, "非密", false) + opt(41, "一般", true) + "</select>\n", renderUserSecuritiesHtml("i", "n", 41));
		// The four-argument form adds the height style, and its options stop at the lower of its
		// last argument and the user's 41: 31 ends the list at 31, while 51 still ends it at 41.
		s = "<select id=\"i\" name=\"n\" style=\"height:30\">\n" + opt(21, "非密", true) + opt(31, "内部", false);
		assertEquals(s + "</select>\n", renderSecuritiesHtml("i", "n", 21, 31));
		assertEquals(s + opt(41, "秘密", false) + "</select>\n", renderSecuritiesHtml("i", "n", 21, 51));
	}
}
