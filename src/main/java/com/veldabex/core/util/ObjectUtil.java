/*
 * Reflection helpers that move values between beans, maps and JSON-read dyna beans, plus null,
 * empty and joining helpers. The copy methods walk only the fields declared on the concrete class.
 * They match those fields by name to target fields or map keys and call the getX/setX methods
 * built from the field name, so the accessors must be public and follow that pattern, or
 * NoSuchMethodException is thrown. The three bean-to-bean copies skip static final fields and any
 * field named id in any letter case. They copy only values that are non-null and non-empty and
 * whose field types match exactly.
 */
package com.veldabex.core.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.ezmorph.bean.MorphDynaBean;

/**
 * 非空判断工具类
 */
public class ObjectUtil {

    public static boolean isNull(Object o) {
        if (o == null) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNotNull(Object o) {
        if (o == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True for null as well as for a collection with no elements.
     */
    public static boolean isEmpty(Collection c) {
        if (c == null || c.size() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /** 静态常量（如serialVersionUID）不是bean属性，复制时跳过 */
    private static boolean isConstant(Field field) {
        return Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers());
    }

    //java反射bean的get和set方法
    public static Object copyIgnore(Object oldObject, Object newObject) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Copies only fields declared on the concrete classes themselves, not inherited ones, and
        // skips constants and any field named "id" in any letter case.
        Class<?> classType = oldObject.getClass();
        Class<?> classTypeNew = newObject.getClass();
        Field[] fields = classType.getDeclaredFields();
        Field[] fieldsNew = classTypeNew.getDeclaredFields();

        for (Field field : fields) {
            String name = field.getName();
            if (name.equalsIgnoreCase("id") || isConstant(field))
                continue;
            for(Field fieldNew : fieldsNew){
                String nameNew = fieldNew.getName();
                // Names match ignoring case, and the setter name joins the source's first letter,
                // upper-cased, with the rest of the target name: source userName and target
                // USERNAME give getUserName and setUSERNAME.
                if (name.toUpperCase().equals(nameNew.toUpperCase())) {
                    String firstLetter = name.substring(0, 1).toUpperCase();
                    String getMethodName = "get" + firstLetter + name.substring(1);
                    String setMethodName = "set" + firstLetter + nameNew.substring(1);
                    Method getMethod = classType.getMethod(getMethodName);
                    Method setMethod = classTypeNew.getMethod(setMethodName, new Class[]{fieldNew.getType()});
                    Object value = getMethod.invoke(oldObject);
                    // Null and empty-string values are skipped, so the target keeps its current
                    // value.
                    if (value != null && !"".equals(value)) {
                        // Types must be the same Class, so an int field is not copied to an
                        // Integer field or the other way round.
                        if(fieldNew.getType() == field.getType())
                            setMethod.invoke(newObject, new Object[]{value});
                    }
                    // Each source field uses only the first target field that matches it.
                    break;
                }
            }
        }
        return newObject;
    }

    /**
     * 功能：用来将oldObject的属性复制到newObject里
     *
     * @param oldObject
     * @param newObject
     * @return
     */
    public static Object copy(Object oldObject, Object newObject) throws Exception {

        Class<?> classType = oldObject.getClass();
        Class<?> classTypeNew = newObject.getClass();
        Field[] fields = classType.getDeclaredFields();
        Field[] fieldsNew = classTypeNew.getDeclaredFields();

        for (Field field : fields) {
            String name = field.getName();
            if (name.equalsIgnoreCase("id") || isConstant(field))
                continue;
            for(Field fieldNew : fieldsNew){
                String nameNew = fieldNew.getName();
                // Unlike copyIgnore, names must match exactly, letter case included.
                if (name.equals(nameNew)) {
                    String firstLetter = name.substring(0, 1).toUpperCase();
                    String getMethodName = "get" + firstLetter + name.substring(1);
                    String setMethodName = "set" + firstLetter + name.substring(1);
                    Method getMethod = classType.getMethod(getMethodName);
                    Method setMethod = classTypeNew.getMethod(setMethodName, new Class[]{fieldNew.getType()});
                    // Failures while reading or writing a value are printed and copying moves on
                    // to the next field, but a missing accessor still throws from the lookups
                    // above.
                    try {
                        Object value = getMethod.invoke(oldObject);

                        if (value != null && !"".equals(value)) {

                            if(fieldNew.getType() == field.getType())
                                setMethod.invoke(newObject, new Object[]{value});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    break;
                }
            }
        }

        return newObject;
    }

    /**
     * 功能：用来将oldObject的属性复制到newObject里
     *
     * @param oldObject
     * @param newObject
     * @return
     */
    public static Object copyWithOut(Object oldObject, Object newObject) throws Exception {

        Class<?> classType = oldObject.getClass();
        Class<?> classTypeNew = newObject.getClass();
        Field[] fields = classType.getDeclaredFields();
        Field[] fieldsNew = classTypeNew.getDeclaredFields();

        for (Field field : fields) {
            String name = field.getName();
            if (name.equalsIgnoreCase("id") || isConstant(field))
                continue;
            for(Field fieldNew : fieldsNew){
                String nameNew = fieldNew.getName();
                if (name.equals(nameNew)) {
                    String firstLetter = name.substring(0, 1).toUpperCase();
                    String getMethodName = "get" + firstLetter + name.substring(1);
                    String setMethodName = "set" + firstLetter + name.substring(1);
                    Method getMethod = classType.getMethod(getMethodName);
                    Method setMethod = classTypeNew.getMethod(setMethodName, new Class[]{fieldNew.getType()});
                    // The target's getter is also required, because the target's current value
                    // decides whether it is overwritten.
                    Method getMethodNew = classTypeNew.getMethod(getMethodName);
                    Object value = getMethod.invoke(oldObject);
                    Object valueNew = getMethodNew.invoke(newObject);
                    // Only target fields that are still null get filled: a name already set stays,
                    // and primitive fields, whose getters return non-null boxes, are never
                    // written.
                    if (value != null && !"".equals(value) && valueNew == null) {

                        if(fieldNew.getType() == field.getType())
                            setMethod.invoke(newObject, new Object[]{value});
                    }
                    break;
                }
            }
        }

        return newObject;
    }

    /**
     * @param newObject,    目标对象
     * @param bean,         json读取后的对象
     * @param filterList,   要过滤的都性名列表
     * @return 目标对象
     * @throws Exception
     * @Title: json2Object
     * @Description: 用于将将Json转换为特定的Java对象
     */
    public static Object json2Object(Object newObject, MorphDynaBean bean, List<String> filterList) throws Exception {

        Class<?> classType = newObject.getClass();
        Field[] fields = classType.getDeclaredFields();
        Object o = null;

        for (Field field : fields) {
            String name = field.getName();
            // filterList must not be null; fields named in it are left untouched.
            if (!filterList.contains(name)) {//判断字段是否存在于过滤列表中
                try {
                    // Exceptions from bean.get are swallowed, and o then keeps the null it was
                    // reset to, so the field is skipped.
                    o = bean.get(name);
                } catch (Exception e) {
                } finally {
                    if (o != null) {
                        String firstLetter = name.substring(0, 1).toUpperCase();
                        String setMethodName = "set" + firstLetter + name.substring(1);
                        Method setMethod = classType.getMethod(setMethodName, new Class[]{field.getType()});
                        if (null != setMethod) {
                            // Numeric wrapper fields are parsed from the value's text: 5 read into
                            // a Long field gives 5L, but 5.0 into a Long or Integer field throws
                            // NumberFormatException out of this method.
                            String value = String.valueOf(o);
                            if (field.getType() == Long.class) {
                                if (value != null && !"".equals(value))
                                    setMethod.invoke(newObject, new Object[]{Long.valueOf(value)});
                            } else if (field.getType() == Float.class) {
                                if (value != null && !"".equals(value))
                                    setMethod.invoke(newObject, new Object[]{Float.valueOf(value)});
                            } else if (field.getType() == Double.class) {
                                if (value != null && !"".equals(value))
                                    setMethod.invoke(newObject, new Object[]{Double.valueOf(value)});
                            } else if (field.getType() == Integer.class) {
                                if (value != null && !"".equals(value))
                                    setMethod.invoke(newObject, new Object[]{Integer.valueOf(value)});
                            } else {
                                // All other types, primitives included, are passed as read, so the
                                // setter's parameter type must accept them.
                                setMethod.invoke(newObject, new Object[]{o});
                            }
                        }
                    }
                    o = null;
                }
            }
        }
        return newObject;
    }


    /**
     * 实体类与Map复制
     *
     * @param obj,接收方
     * @param map，被复制实体类属性
     * @return
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     */
    public static Object copyByMap(Object obj, Map<String, Object> map) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {

        Class<?> classType = obj.getClass();

        Field[] fields = classType.getDeclaredFields();
        for (Field field : fields) {
            String name = field.getName();
            for (String key : map.keySet()) {
                // Field names and map keys match ignoring case, and the first matching key wins.
                if (name.toUpperCase().equals(key.toUpperCase())) {
                    String firstLetter = name.substring(0, 1).toUpperCase();
                    String setMethodName = "set" + firstLetter + name.substring(1);
                    // After the conversions below, the value must suit the setter's parameter, or
                    // invoke throws IllegalArgumentException; a null value falls to the last
                    // branch, which fails for a primitive parameter.
                    Method setMethod = classType.getMethod(setMethodName, new Class[]{field.getType()});
                    if (map.get(key) instanceof BigInteger)// 如果类型为BigInteger,则转成long
                        setMethod.invoke(obj, ((BigInteger) map.get(key)).longValue());
                    else if (map.get(key) instanceof Long)// 如果类型为Long,则直接转成Long
                        setMethod.invoke(obj, (Long)map.get(key));
                    else if (map.get(key) instanceof Date)// 如果类型为Date,则直接转成Date
                        setMethod.invoke(obj, (Date)map.get(key));
                    else if (map.get(key) instanceof Timestamp)// 如果类型为Timestamp,则直接转成Timestamp
                        setMethod.invoke(obj, (Timestamp)map.get(key));
                    else if (map.get(key) instanceof Double)// 如果类型为Double,则直接转成Double
                        setMethod.invoke(obj, (Double)map.get(key));
                    else if (map.get(key) instanceof BigDecimal)// 如果类型为BigDecimal,则直接转成Double
                        setMethod.invoke(obj, new Double(StringUtil.getString(map.get(key))));
                    else
                        setMethod.invoke(obj, map.get(key));
                    break;
                }
            }

        }
        return obj;
    }

    public static List copyByMap(List<Map> list, Class clz) throws Exception {
        if (null != list && list.size() > 0) {
            List l = new ArrayList();
            for (Map m : list) {
                // clz needs an accessible no-argument constructor, and each map fills a fresh
                // instance.
                Object o = clz.newInstance();
                copyByMap(o, m);
                l.add(o);
            }
            return l;
        } else {
            // Null or empty input gives null, not an empty list.
            return null;
        }
    }

    /**
     * List<Map>数据转换为List<Map[]>
     *
     * @Param list List<Map>数据
     * @Param clz  实体类类型
     * @Return List<Map[]>, Map[0]--字段名/值, Map[1]--字段名/类型
     */
    public static List<Map[]> listToMap(List<Map> list, Class clz) {
        // A list is always returned, and it is empty for null or empty input.
        List<Map[]> listMaps = new ArrayList();
        if (null != list && list.size() > 0) {
            Field[] fields = clz.getDeclaredFields();
            for (Map m : list) {
                Map[] maps = new Map[2];
                Map dataMap = new HashMap();
                Map typeMap = new HashMap();
                for (Field field : fields) {
                    // Lookup uses the exact field name, so a key that differs only in letter case
                    // is missed.
                    Object value = m.get(field.getName());
                    // Each value is stored as quoted text, so 12 becomes '12' and a missing key
                    // becomes 'null'.
                    dataMap.put(field.getName(), "'" + value + "'");
                    // The type map is the same for every row, yet it is rebuilt for each row.
                    typeMap.put(field.getName(), field.getType());
                }
                maps[0] = dataMap;
                maps[1] = typeMap;
                listMaps.add(maps);
            }
        }
        return listMaps;
    }

	/**
	 * 集合转换为字符串，字符串中有分隔符
	 *
	 * @param c 集合
	 * @return String 字符串值
	 */
	public static String collToStr(Collection c,String delimiter) {
		// Null or empty input gives an empty string.
		if (null != c && c.size() != 0) {
			Iterator it = c.iterator();
			// The first element has no delimiter before it and each later one is preceded by the
			// delimiter: a, b, c with "," give a,b,c.
			StringBuilder sb = new StringBuilder(StringUtil.getString(it.next()));
			while (it.hasNext()) {
				sb.append(delimiter).append(StringUtil.getString(it.next()));
			}
			return sb.toString();
		} else
			return "";
	}

	/**
	 * 数组转换为字符串，字符串中有分隔符
	 *
	 * @param os 数组
	 * @return String 字符串值
	 */
	public static String arrayToStr(Object[] os,String delimiter) {
		// Joins like collToStr; a one-element array gives just that element's text.
		if (null != os && os.length != 0) {
			StringBuilder sb = new StringBuilder(StringUtil.getString(os[0]));
			for (int i=1;i<os.length;i++){
				sb.append(delimiter).append(StringUtil.getString(os[i]));
			}
			return sb.toString();
		} else
			return "";
	}
}
