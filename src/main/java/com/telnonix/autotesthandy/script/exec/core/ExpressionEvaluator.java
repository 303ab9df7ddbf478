/*
 * Evaluates one script expression against the script's variable list and a map of predefined
 * values, and can assign to a variable as a side effect. The four-argument constructor drives the
 * work. tokenize turns the text into a flat list of operands and operator strings, resolving names
 * through findVariable. evaluateTokens reduces that list, first by brackets and then by
 * multiply/divide before add/subtract, and applyOperator computes each three-token step. The
 * variable list is shared with the caller and changed in place by '=' through both assignValue and
 * setText, while runAsRoot is a separate static helper that pipes a shell command into su.
 */
package com.telnonix.autotesthandy.script.exec.core;

import com.telnonix.autotesthandy.script.cases.Variable;
import com.telnonix.autotesthandy.script.exec.placeholder.ExecPlaceholder;
import com.telnonix.autotesthandy.script.util.StringUtil;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

/**
 * 表达式处理解析器
 * 
 */
public class ExpressionEvaluator {

	// 比较操作符
	private String[] compareOperators = {"==", ">=", "<=", "<>", "@"};

	// 算数符号
	private String[] arithmeticSymbols = {"=", "*", "/", "+", "-", "(", ")"};

	// 运行结果
	private Object result;

	// 变量集合
	private ArrayList variables = null;

	// 预定义字典
	private Map values = null;

	/**
	 * Leaves variables and values null, so nothing can be evaluated through this instance and
	 * getResult returns null; findVariable iterates the variable list unconditionally.
	 */
	public ExpressionEvaluator() {
	}

	/**
	 * 判断是否为操作符
	 * 
	 * @param token
	 *            判断的对象字符串
	 * @return 如果为操作符，返回true
	 */
	private boolean isOperator(String token) {
		// Only an exact whole-string match counts, so '=' matches but 'a=b' does not; tokenize
		// uses this to give no tokens for an input that is only an operator.
		for (String opreator : compareOperators) {
			if (opreator.equals(token)) {
				return true;
			}
		}

		for (String symbol : arithmeticSymbols) {
			if (symbol.equals(token)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 对输入表达式进行token解析，生成token
	 * 
	 * @param input
	 *            需要解析的输入表达式
	 * @return 生成的token集合
	 */
	private ArrayList tokenize(String input) {
		ArrayList tokens = new ArrayList();

		// When StringUtil.isEmpty accepts the input, only the literal text null (any case,
		// surrounding spaces ignored) produces a token, which the comparison branch of
		// applyOperator later reads as a null value.
		if (StringUtil.isEmpty(input)) {
			if (input != null && input.trim().toLowerCase().equals("null")) {
				tokens.add("null");
			}
			return tokens;
		} else if (isOperator(input)) {
			return tokens;
		}

		// 处理单引号中字符串
		if (input.startsWith("'")) {
			// A leading quote takes everything up to the next quote as one String token, with no
			// escaping, and tokenizes the remainder; without a closing quote the text falls
			// through to the operator search below.
			for (int i = 1; i < input.length(); i++) {
				if (input.charAt(i) == '\'') {
					tokens.add(input.substring(1, i));
					tokens.addAll(tokenize(input.substring(i + 1)));
					return tokens;
				}
			}
		}

		// 判断存在的操作符中其中的一个及其位置
		int pos = -1;
		String operator = "";
		// Comparison operators are searched first and only after the first character; the earliest
		// position wins, and ties go to the earlier entry in the list. So 'a == b + 1' splits at
		// '==' into a, '==' and the tokens of 'b + 1', which keeps both sides of a comparison
		// apart before any arithmetic is reduced.
		for (String opreator : compareOperators) {
			int p = input.indexOf(opreator);
			if (p > 0 && pos == -1) {
				pos = p;
				operator = opreator;
			} else if (p > 0 && p < pos) {
				pos = p;
				operator = opreator;
			}
		}
		if (StringUtil.isEmpty(operator)) {
			// Arithmetic symbols are tried only when no comparison was found. The first symbol
			// present, in list order, is taken even at index 0, and a later one replaces it only
			// when it occurs earlier and after index 0. For '(a+b)*c' this picks '+' at index 2,
			// and the left part '(a' is tokenized again into '(' and a.
			for (String symbol : arithmeticSymbols) {
				int p = input.indexOf(symbol);
				if (p >= 0 && pos == -1) {
					pos = p;
					operator = symbol;
				} else if (p > 0 && p < pos) {
					pos = p;
					operator = symbol;
				}
			}
		}

		// An operator at the very start becomes a token of its own, as with a leading '(' or '-'.
		if (pos == 0) {
			tokens.add(operator);
			tokens.addAll(tokenize(input.substring(operator.length())));
		} else if (pos > 0) {
			// The operand is resolved in this order: variable, quoted string, double, integer. If
			// none fits, as with "n + 1" before a comparison, it is tokenized on its own.
			String oprand = input.substring(0, pos).trim();
			Object oprandVar = findVariable(oprand);
			if (oprandVar != null) {
				tokens.add(oprandVar);
			} else if (oprand.startsWith("'")) {
				tokens.add(oprand.substring(1, oprand.length() - 1));
			} else if (StringUtil.isDouble(oprand)) {
				tokens.add(Double.parseDouble(oprand));
			} else if (StringUtil.isInteger(oprand)) {
				tokens.add(Integer.parseInt(oprand));
			} else {
				tokens.addAll(tokenize(oprand));
			}

			tokens.add(operator);
			tokens.addAll(tokenize(input.substring(pos + operator.length())
					.trim()));
		} else if (input.length() > 0) {
			// With no operator left, the whole trimmed text is one operand. Text that is not a
			// variable, a predefined key, a quoted string or a double goes to Integer.parseInt,
			// which throws NumberFormatException for any other word.
			String oprand = input.trim();
			Object oprandVar = findVariable(oprand);
			if (oprandVar != null) {
				tokens.add(oprandVar);
			} else if (oprand.startsWith("'")) {
				tokens.add(oprand.substring(1, oprand.length() - 1));
			} else if (StringUtil.isDouble(oprand)) {
				tokens.add(Double.parseDouble(oprand));
			} else {
				tokens.add(Integer.parseInt(oprand));
			}
		}

		return tokens;
	}

	/**
	 * 查找一个变量是否已经定义
	 * 
	 * @param varName
	 *            变量名称
	 * @return 如果存在则返回该变量，否则尝试用预定义值，如果还不存在则返回null
	 */
	private Object findVariable(String varName) {
		// The first Variable with an equal name wins and is returned itself, not its value. Only
		// when none matches is the raw map value returned, so a map key that is also a variable
		// name is never reached.
		for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
			Variable var = (Variable) iterator.next();
			if (var.getName().equals(varName)) {
				return var;
			}
		}
		if (values != null && values.containsKey(varName)) {
			return values.get(varName);
		}
		return null;
	}

	/**
	 * 对两个对象处理并返回结果
	 * 
	 * @param oprand1
	 *            第一个对象
	 * @param operator
	 *            操作符
	 * @param oprand2
	 *            另一个对象
	 * @return 返回处理后的结果
	 */
	private Object applyOperator(Object oprand1, String operator, Object oprand2) {
		// These three operators read numbers only from an Integer, a Double, or a Variable whose
		// value is one of those; any other operand, such as a String or null, counts as 0.
		if (operator.equals("*") || operator.equals("/") || operator.equals("-")) {
			int result_int = 0;
			int v1_int = 0;
			int v2_int = 0;
			double result_double = 0.0;
			double v1_double = 0.0;
			double v2_double = 0.0;

			if (oprand1 instanceof Double) {
				v1_double = (Double) oprand1;
			} else if (oprand1 instanceof Integer) {
				v1_int = (Integer) oprand1;
			} else if (oprand1 instanceof Variable) {
				Variable variable = (Variable) oprand1;
				if (variable.getValue() != null) {
					if (variable.getValue() instanceof Double) {
						v1_double = (Double) variable.getValue();
					} else if (variable.getValue() instanceof Integer) {
						v1_int = (Integer) variable.getValue();
					}
				}
			}

			if (oprand2 instanceof Double) {
				v2_double = (Double) oprand2;
			} else if (oprand2 instanceof Integer) {
				v2_int = (Integer) oprand2;
			} else if (oprand2 instanceof Variable) {
				Variable variable = (Variable) oprand2;
				if (variable.getValue() != null) {
					if (variable.getValue() instanceof Double) {
						v2_double = (Double) variable.getValue();
					} else if (variable.getValue() instanceof Integer) {
						v2_int = (Integer) variable.getValue();
					}
				}
			}
			// Integer arithmetic runs only when both sides are positive ints, e.g. 7 / 2 gives 3.
			// Other mixes are computed as doubles from each operand's value. Division by zero
			// returns 0 instead of throwing.
			if (v1_int > 0 && v1_double == 0.0 && v2_int > 0
					&& v2_double == 0.0) {
				if (operator.equals("*")) {
					result_int = v1_int * v2_int;
				} else if (operator.equals("/")) {
					if (v2_int == 0) {
						result_int = 0;
					} else {
						result_int = v1_int / v2_int;
					}
				} else if (operator.equals("-")) {
					result_int = v1_int - v2_int;
				}
				return result_int;
			}
			// Only one slot of each operand holds its value; the other stays 0.
			v1_double += v1_int;
			v2_double += v2_int;
			if (operator.equals("*")) {
				result_double = v1_double * v2_double;
			} else if (operator.equals("/")) {
				if (v2_double == 0.0) {
					result_double = 0;
				} else {
					result_double = v1_double / v2_double;
				}
			} else if (operator.equals("-")) {
				result_double = v1_double - v2_double;
			}
			return result_double;
		} else if (operator.equals("+")) {
			// Variables are read through getVariableValue and placeholders become null. If either
			// side is a String, the other is joined by its text, so 'id' + 7 gives id7 and a null
			// side appears as null. Otherwise Integer + Integer stays an Integer, and any other
			// mix is cast to Double, so 1 + 2.5 gives 3.5.
			Object value_left = null;
			Object value_right = null;
			if (oprand1 instanceof Variable) {
				value_left = getVariableValue((Variable) oprand1);
			} else if (oprand1 instanceof ExecPlaceholder) {
				value_left = null;
			} else {
				value_left = oprand1;
			}

			if (oprand2 instanceof Variable) {
				value_right = getVariableValue((Variable) oprand2);
			} else if (oprand2 instanceof ExecPlaceholder) {
				value_right = null;
			} else {
				value_right = oprand2;
			}

			if (value_left instanceof String) {
				if (value_right instanceof String) {
					return (String) value_left + (String) value_right;
				} else {
					return (String) value_left + String.valueOf(value_right);
				}
			} else if (value_right instanceof String) {
				return String.valueOf(value_left) + (String) value_right;
			} else if (value_left instanceof Integer) {
				if (value_right instanceof Integer) {
					return (Integer) value_left + (Integer) value_right;
				} else {
					return (Integer) value_left + (Double) value_right;
				}
			} else if (value_right instanceof Integer) {
				return (Double) value_left + (Integer) value_right;
			} else {
				return (Double) value_left + (Double) value_right;
			}
		} else if (operator.equals("=")) {
			// Only a Variable on the left is assigned: a Variable on the right gives the text of
			// its raw getValue, a placeholder gives null, and anything else gives its
			// String.valueOf. The result is true when an assignment happened and false otherwise.
			if (oprand1 instanceof Variable) {
				Variable left = (Variable) oprand1;
				if (oprand2 instanceof Variable) {
					left.assignValue(String.valueOf(((Variable) oprand2).getValue()));
				} else if (oprand2 instanceof ExecPlaceholder) {
					left.assignValue(null);
				} else {
					left.assignValue(String.valueOf(oprand2));
				}
				return true;
			} else {
				return false;
			}
		} else {
			// Anything that is not a comparison, such as a bracket standing in operator position,
			// yields false.
			boolean isOpreator = false;
			for (String opreator : compareOperators) {
				if (opreator.equals(operator)) {
					isOpreator = true;
					break;
				}
			}

			if (!isOpreator) {
				return false;
			}

			Object value_left = null;
			Object value_right = null;

			if (oprand1 instanceof Variable) {
				value_left = getVariableValue((Variable) oprand1);
			} else if (oprand1 instanceof ExecPlaceholder) {
				value_left = null;
			} else {
				value_left = oprand1;
			}

			if (oprand2 instanceof Variable) {
				value_right = getVariableValue((Variable) oprand2);
			} else if (oprand2 instanceof ExecPlaceholder) {
				value_right = null;
			} else if (oprand2 != null && oprand2.equals("null")) {
				value_right = null;
			} else {
				value_right = oprand2;
			}
			// String comparison applies when either side is a String or null. "==" and "<>" test
			// equality, null equalling only null. "@" is a substring test: "abc" @ "b" is true.
			if (value_left instanceof String || value_right instanceof String
					|| value_left == null || value_right == null) {
				if (operator.equals("==")) {
					System.out.println(Objects.equals(value_left, value_right));
					return Objects.equals(value_left, value_right);
				} else if (operator.equals("<>")) {
					return !Objects.equals(value_left, value_right);
				} else if (operator.equals("@")) {
					if (String.valueOf(value_left).indexOf(String
							.valueOf(value_right)) >= 0) {
						return true;
					} else {
						return false;
					}
				}
			} else {
				// Both sides are parsed as doubles from their text, so Integer 2 == Double 2.0 is
				// true. '@' has no numeric case and falls through to false, as '>=' and '<=' do
				// when the string branch is taken.
				double value1 = Double.valueOf(String.valueOf(value_left));
				double value2 = Double.valueOf(String.valueOf(value_right));
				if (operator.equals("==")) {
					if (value1 == value2) {
						return true;
					} else {
						return false;
					}
				} else if (operator.equals(">=")) {
					if (value1 >= value2) {
						return true;
					} else {
						return false;
					}
				} else if (operator.equals("<=")) {
					if (value1 <= value2) {
						return true;
					} else {
						return false;
					}
				} else if (operator.equals("<>")) {
					if (value1 != value2) {
						return true;
					} else {
						return false;
					}
				}
			}

			return false;
		}
	}

	/**
	 * 处理token集合
	 * 
	 * @param tokens
	 *            需要处理的token集合
	 * @return 处理后的运行值
	 */
	private Object evaluateTokens(ArrayList tokens) {
		// An empty list, as produced by an empty expression or a lone operator, evaluates to
		// false.
		if (tokens.size() == 0) {
			return false;
		}

		int left = 0;
		int right = 0;
		// The bracket span runs from the first '(' to the last ')' in the list.
		for (int i = 0; i < tokens.size(); i++) {
			if (tokens.get(i).equals("(")) {
				left = i;
				break;
			}
		}
		for (int i = tokens.size() - 1; i >= 0; i--) {
			if (tokens.get(i).equals(")")) {
				right = i;
				break;
			}
		}

		// A group is reduced only when its '(' is past index 0 and the ')' follows it. The tokens
		// between are evaluated recursively, and the whole span, brackets included, is replaced by
		// that one result, so x = (2+3) becomes x, =, and the result of 2 + 3. Because this is an
		// else-if, nothing more is reduced in this call.
		if (left > 0 && right > left) {
			ArrayList subTokens = new ArrayList();
			for (int i = left + 1; i < right; i++) {
				subTokens.add(tokens.get(i));
			}
			Object subTokenResult = evaluateTokens(subTokens);
			for (int i = 0; i < (right - left + 1); i++) {
				tokens.remove(left);
			}
			tokens.add(left, subTokenResult);
		} else if (tokens.size() > 3) {
			// Multiplication and division are collapsed first, left to right, each operator with
			// its two neighbours; i-- makes the loop next look at the operator that slid into the
			// same index. For example, n == 2 * 3 becomes n, ==, and the product before the
			// comparison runs.
			for (int i = 0; i < tokens.size(); i++) {
				String token = tokens.get(i).toString();
				if (token.equals("*") || token.equals("/")) {
					ArrayList subTokens = new ArrayList();
					for (int j = 0; j < 3; j++) {
						subTokens.add(tokens.get(i - 1 + j));
					}
					Object subTokenResult = evaluateTokens(subTokens);
					for (int j = 0; j < 3; j++) {
						tokens.remove(i - 1);
					}
					tokens.add(i - 1, subTokenResult);
					i--;
				}
			}
			// Addition and subtraction follow in a second pass, also left to right, so x = 1 - 2 +
			// 3 is computed as (1 - 2) + 3.
			for (int i = 0; i < tokens.size(); i++) {
				String token = tokens.get(i).toString();
				if (token.equals("+") || token.equals("-")) {
					ArrayList subTokens = new ArrayList();
					for (int j = 0; j < 3; j++) {
						subTokens.add(tokens.get(i - 1 + j));
					}
					Object subTokenResult = evaluateTokens(subTokens);
					for (int j = 0; j < 3; j++) {
						tokens.remove(i - 1);
					}
					tokens.add(i - 1, subTokenResult);
					i--;
				}
			}
			// When the reduced tokens assign to a Variable, the third token's text becomes the
			// raw value of every variable with that name.
			for (Iterator iter = variables.iterator(); iter.hasNext();) {
				Variable varia = (Variable) iter.next();
				if (tokens.size() == 3 && tokens.get(0) instanceof Variable
						&& tokens.get(1).equals("=")
						&& varia.getName().equals(((Variable) tokens.get(0)).getName())) {
					varia.setText(tokens.get(2).toString());
				}
			}
		}

		// Only a list of exactly three tokens is computed; any other size, such as a lone operand,
		// yields true.
		if (tokens.size() == 3) {
			return applyOperator(tokens.get(0), (String) tokens.get(1), tokens
					.get(2));
		} else {
			return true;
		}
	}

	/**
	 * 获取变量值
	 * 
	 * @param variable
	 *            变量
	 * @return 变量值或者默认值
	 */
	private static Object getVariableValue(Variable variable) {
		// Types 1 and 3 fall back to 0, types 2 and 4 fall back to an empty string, and any other
		// type gives an empty string. Types 3 and 4 read from getValues rather than getValue.
		switch (variable.getType()) {
		case 1:
			if (variable.getValue() != null) {
				return variable.getValue();
			} else {
				return 0;
			}
		case 2:
			if (variable.getValue() != null) {
				return variable.getValue();
			} else {
				return "";
			}
		// 列表类型取最后一个元素
		case 3:
			if (variable.getValues().size() > 0) {
				return variable.getValues().get(variable.getValues().size() - 1);
			} else {
				return 0;
			}
		case 4:
			if (variable.getValues().size() > 0) {
				return variable.getValues().get(variable.getValues().size() - 1);
			} else {
				return "";
			}
		default:
			return "";
		}
	}

	/**
	 * Starts su, writes the command and an exit line to its standard input, then closes the
	 * stream. It neither waits for su to finish nor reads its output, so true only means the
	 * command was written. False comes only from an interrupted sleep, and an IOException from
	 * starting su or writing propagates.
	 */
	public static boolean runAsRoot(String cmd) throws IOException {
		Runtime runtime = Runtime.getRuntime();
		Process process = runtime.exec(" su ");
		DataOutputStream os = new DataOutputStream(process.getOutputStream());
		os.writeBytes(cmd + "\n");
		os.writeBytes("exit\n");
		os.flush();
		try {
			Thread.sleep(500); // 休眠500ms
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * 处理变量与表达式
	 * 
	 * @param variables
	 *            脚本中所有变量集合
	 * @param expression
	 *            表达式
	 * @param values
	 *            预定义键值对映射表
	 */
	public ExpressionEvaluator(ArrayList variables, String expression, Map values) {
		// The list is shared with the caller, not copied, so assignments made during evaluation
		// stay visible afterwards; values may be null, in which case only the list is searched.
		this.variables = variables;
		this.values = values;
		// The result holds whatever evaluateTokens returns: a Boolean for comparisons, assignments
		// and lists not of three tokens, or a number or String for a single arithmetic step.
		// Exceptions from parsing or casting propagate out of the constructor.
		result = evaluateTokens(tokenize(expression));

		// 同步变量
		for (Iterator iterator = variables.iterator(); iterator.hasNext();) {
			// Each variable ends with the text of the last entry in the list that shares its name,
			// itself included.
			Variable var1 = (Variable) iterator.next();
			for (Iterator iter = this.variables.iterator(); iter.hasNext();) {
				Variable var2 = (Variable) iter.next();
				if (var1.getName().equals(var2.getName())) {
					var1.setText(var2.getText());
				}
			}
		}
	}

	/**
	 * 获取处理后的结果
	 * 
	 * @return 处理后的结果
	 */
	public Object getResult() {
		return result;
	}
}
