package com.zenvevel.android.util.json;

import android.text.TextUtils;

import com.zenvevel.android.CodedException;
import com.zenvevel.android.util.log.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Custom reflection-based JSON parser class.
 */
public final class JsonUtil {
	private static final Logger logger = new Logger("JSONUtil");

	/**
	 * Parses the specified JSON string as an instance of the specified class.
	 * 
	 * @param <T>
	 *            the type of the desired object
	 * @param classOfT 
	 * 			  the class of the object to create
	 * @param json 
	 * 			  the JSON string
	 * @return an object of type T from the JSON string
	 * @throws CodedException
	 *             if json is wrongly formatted or is of a different type than
	 *             that of T
	 */
	public static <T> T fromJson(Class<T> classOfT, String json)
			throws CodedException {
		// A null string yields null without creating an instance. The text "null" also yields
		// null, because obj is still unset when the check on the next lines fails.
		if (json == null) {
			return null;
		}
		T obj = null;
		try { 
			if (null != json && !"null".equals(json)) {
				JSONObject jsonObj = new JSONObject(json);
				// classOfT needs an accessible no-argument constructor. Here, or when the whole
				// text is not a JSON object, the failure is rethrown as CodedException code 4.
				obj = classOfT.newInstance(); 
				Map<String, Field> fields = getFields(classOfT);
				Iterator<String> jsonIterator = jsonObj.keys();
				while (jsonIterator.hasNext()) {
					String key = jsonIterator.next();
					// JSON keys with no matching field name are ignored.
					Field field = fields.get(key);
					String valueStr;
					if (field != null) {
						Class<?> fieldType = field.getType();
						try {
							valueStr = jsonObj.getString(key);
							// An empty value leaves a non-String field at its default. A String
							// field receives "".
							if (TextUtils.isEmpty(valueStr) &&
									String.class != fieldType) {
								continue;
							}
							if (String.class == fieldType) { 
								field.set(obj, jsonObj.isNull(key) ? null : jsonObj.getString(key));
							} else if (int.class == fieldType) {
								field.setInt(obj, jsonObj.getInt(key));
							} else if (long.class == fieldType) { 
								// Parsed from the string form, e.g. "12" gives 12L. Text that does
								// not parse is caught below, and the field keeps its default.
								field.set(obj, Long.valueOf(valueStr));
							} else if (float.class == fieldType) {
								field.setFloat(obj, 
										(float) jsonObj.getDouble(key));
							} else if (double.class == fieldType) {
								field.setDouble(obj, jsonObj.getDouble(key));
							} else if (boolean.class == fieldType) {
								field.setBoolean(obj, jsonObj.getBoolean(key));
							} else if (Boolean.class == fieldType) {
								field.set(obj, Boolean.valueOf(jsonObj.getBoolean(key)));
							} else if (Double.class == fieldType) {
								field.set(obj, Double.valueOf(valueStr));
							} else if (Integer.class == fieldType) { 
								field.set(obj, Integer.valueOf(valueStr));
							} else if (Long.class == fieldType) {
								field.set(obj, Long.valueOf(valueStr));
							} else if (Float.class == fieldType) { 
								field.set(obj, Float.valueOf(valueStr));
							} else if (BigDecimal.class == fieldType) {
								field.set(obj, new BigDecimal(valueStr));
							} else if (List.class == fieldType) {
								// element class is taken from the generic declaration, e.g. List<Foo>
								String genericName = field.toGenericString();
								// The element class is the text between the first '<' and the
								// first '>'. For example, "java.util.List<com.x.Foo>
								// com.x.Bar.items" gives "com.x.Foo".
								String temptClassName
								= genericName.substring(
										genericName.indexOf("<") + 1, 
										genericName.indexOf(">"));
								Class<?> entityClass = Class.forName(temptClassName);
								// parseJsonArray returns an ArrayList, so the field must be
								// declared exactly as List.
								try { 
									field.set(
											obj,
											parseJsonArray(entityClass, 
													jsonObj.getJSONArray(key)));
								} catch (JSONException e) {
									// a single value where an array was expected
									JSONArray tepArray = new JSONArray();
									// The single value becomes a one-element array, so
									// {"items":{...}} and {"items":[{...}]} load the same.
									Object temptObj = jsonObj.get(key);
									tepArray.put(temptObj);
									field.set(
											obj,
											parseJsonArray(entityClass, 
													tepArray));
								} catch (Exception e) {
									logger.logError("fromJson List", e.toString());
								}
							} else {
								// Class.toString() reads "class com.x.Foo" or "interface
								// com.x.Foo". The text after the first space, "com.x.Foo", is the
								// name passed to Class.forName.
								String tempFieldType = fieldType.toString(); 
								String temptClassType
								= tempFieldType.substring(
										tempFieldType.indexOf(" ") + 1);
								fieldType
								= Class.forName(temptClassType);
								// Enum fields are never set from JSON. They keep their default.
								if (!fieldType.isEnum()) {
									Object objResult = jsonObj.get(key);
									if (objResult != null) {
										// Nested objects are parsed recursively from the value's
										// own JSON text.
										Object object = fromJson(fieldType,
												objResult.toString());
										if (object != null) {
											field.set(obj, object);
										}
									}
								}
							}
						} catch (Exception e) {
							// A failure on one field is logged only, and the remaining keys are
							// still processed.
							logger.logError("fromJson", e.toString());
						}
					}
				}
			}
		} catch (Exception e) {
			logger.logError("fromJson", e.toString());
			throw new CodedException(4, 
					"fromJson error");
		}
		return obj;
	}

	/**
	 * Converts the object according to the data type of the field into a 
	 * string of JSON format returned, method of use: <br>
	 * for example :public class EntityName extends BaseObject {
	 * 			private int test; private String testStr; private List testList; <br>
	 * 			EntityName name = new EntityName(); String result =
	 * 			JsonUtil.toJson(name); <p>
	 * 
	 * @param object 
	 * 			  a java object that needs JSON formated.
	 * @return a JSON string represents the java object.
	 */
	@SuppressWarnings("unchecked")
	public static String toJson(Object object) { 
		// A null object serializes to "", not to "null".
		String jsonStr = "";

		if (null != object) {
			StringBuffer temptJson = new StringBuffer();
			Map<String, Field> fields = getFields(object.getClass());
			Field field = null;
			boolean isBeginProperty = true;
			Set<String> set = fields.keySet();
			String key = "";
			temptJson.append("{");
			for (Iterator i = set.iterator(); i.hasNext();) {
				key = (String) i.next();
				field = fields.get(key);
				try { 
					Object objTempt = field.get(object);
					// Null fields are left out entirely, and no comma is written for them.
					if (null != objTempt) {
						Class<?> fieldType = field.getType();
						if (!isBeginProperty) {
							temptJson.append(",");
						}
						isBeginProperty = false;
						// The Java field name is the JSON key, the same lookup fromJson uses.
						temptJson.append("\"" + field.getName() + "\":"); // property
						if (String.class == fieldType) {
							temptJson
							.append("\"" + escape(objTempt) + "\"");// value
						} else if (int.class == fieldType
								|| Integer.class == fieldType
								|| long.class == fieldType
								|| Long.class == fieldType
								|| float.class == fieldType
								|| Float.class == fieldType
								|| double.class == fieldType
								|| Double.class == fieldType
								|| boolean.class == fieldType
								|| Boolean.class == fieldType) { 
							// Numbers and booleans are written quoted, e.g. int 5 becomes "5".
							// fromJson reads them back through getString or the JSONObject
							// getters.
							temptJson.append("\"" + objTempt + "\"");// value
						} else if (List.class == fieldType) { 
							// String, number and boolean elements are written quoted, as such fields
							// are; other elements are written with toJson.
							List<Object> list = (List<Object>) objTempt;
							temptJson.append("[");
							Iterator<Object> objTemptIterator = list.iterator();
							boolean isFirst = true;
							while (objTemptIterator.hasNext()) {
								if (!isFirst) {
									temptJson.append(",");
								}
								Object element = objTemptIterator.next();
								temptJson
								.append(element instanceof String || element instanceof Number || element instanceof Boolean
										? "\"" + escape(element) + "\"" : toJson(element));
								isFirst = false;
							}
							temptJson.append("]");
						} else {
							Class<?> clazz = objTempt.getClass();
							// Enums are written as their toString() in quotes.
							if (clazz.isEnum()) {
								temptJson.append("\"" + objTempt + "\"");// value
							} else {
								// Nested objects recurse, so the object graph must not contain
								// cycles.
								temptJson.append(toJson(objTempt));
							}
						}
					}
				} catch (Exception e) { 
					e.printStackTrace();
				}
			} 
			temptJson.append("}");
			jsonStr = temptJson.toString();
		} 
		return jsonStr;
	}


	/**
	 * Converts a JSON array to a collection of objects.
	 * 
	 * @param classOfE 
	 * 			  the object class in the collection
	 * @param jsonArray 
	 * 			  the JSON array to be converted
	 * @return
	 *         a collection of objects of the <code> Collection </code>.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static <E> Collection<E> parseJsonArray(Class<E> classOfE,
			JSONArray jsonArray) {
		Collection<E> objects = new ArrayList<E>();
		int len = jsonArray.length();
		try {
			// String elements are added as they come from the array. All other elements must be
			// JSON objects.
			boolean isString = classOfE.toString().equals(
					String.class.toString());
			for (int i = 0; i < len; i++) { 
				if (isString) {
					objects.add((E) jsonArray.get(i));
				} else {
					objects.add(fromJson(classOfE, jsonArray.getJSONObject(i)
							.toString()));
				}
			}
		} catch (Exception e) { 
			// The first failing element stops the loop. The elements parsed before it are still
			// returned.
			logger.logError("", e.toString());
		}
		return objects;
	}

	/**
	 * Gets a dictionary of all the non-static fields in a class and its
	 * superclasses, made accessible. <br>
	 * Note: <code>Class.getDeclaredFields()</code> only gets the
	 * fields of a class but not of its parent classes.
	 * 
	 * @param classType
	 *            a class
	 * @return the fields keyed by name
	 */
	public static Map<String, Field> getFields(Class<?> classType) {
		Map<String, Field> fields = new LinkedHashMap<String, Field>();
		Class<?> currentClass = classType;
		// Walks from the class itself up to, but not including, Object.
		while (currentClass != Object.class) {
			for (Field field : currentClass.getDeclaredFields()) {
				if (!Modifier.isStatic(field.getModifiers())) {
					// Lets private fields be read and set by toJson and fromJson.
					field.setAccessible(true);
					// A superclass field with the same name replaces the subclass field here. It
					// keeps the subclass field's position in the iteration order.
					fields.put(field.getName(), field);
				}
			}
			currentClass = currentClass.getSuperclass();
		}
		return fields;
	}

	/**
	 * Translates the string to escaped format
	 * @param value Target Object value
	 * @return String of escaped value
	 */
	private static String escape(Object value) { 
		if (null != value) {
			String valueStr = value.toString();
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < valueStr.length(); i++) {
				char c = valueStr.charAt(i); 
				switch (c) {
				case '\"':
					sb.append("\\\""); break;
				case '\\':
					sb.append("\\\\"); break;
				case '/':
					// "\/" is a valid JSON escape for '/'.
					sb.append("\\/"); break;
				case '\b':
					sb.append("\\b"); break;
				case '\f':

					sb.append("\\f"); break;
				case '\n':
					sb.append("\\n"); break;
				case '\r':
					sb.append("\\r"); break;
				case '\t':
					sb.append("\\t"); break;
				default:
					sb.append(c);
				}
			}
			return sb.toString();
		}
		// Only reached for null input. toJson never passes null here.
		return null;
	}
}
