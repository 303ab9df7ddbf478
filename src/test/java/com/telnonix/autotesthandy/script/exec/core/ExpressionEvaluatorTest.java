/*
 * Exercises ExpressionEvaluator and Variable assignment over four variables of types 1 to 4, built
 * fresh before each test, with a device map holding one key "p". Integer arithmetic stays int, a
 * decimal operand gives a double, and comparisons return Boolean.
 */
package com.telnonix.autotesthandy.script.exec.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telnonix.autotesthandy.script.cases.CaseInfo;
import com.telnonix.autotesthandy.script.cases.Variable;
import com.telnonix.autotesthandy.script.exec.placeholder.ExecPlaceholder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

public class ExpressionEvaluatorTest {

    private ArrayList variables;
    private Variable n;
    private Variable s;
    private Variable nums;
    private Variable strs;

    private Variable def(String name, int type) {
        // Each variable gets its own CaseInfo with null XML; only name and type matter here.
        Variable v = new Variable(new CaseInfo(null, null));
        v.setName(name);
        v.setType(type);
        variables.add(v);
        return v;
    }

    private Object eval(String expression) {
        // "p" resolves through the device map, so the comparisons with p test map lookups.
        return new ExpressionEvaluator(variables, expression,
                Collections.singletonMap("p", new ExecPlaceholder())).getResult();
    }

    @Before
    public void setUp() {
        variables = new ArrayList();
        n = def("n", 1);
        s = def("s", 2);
        nums = def("nums", 3);
        strs = def("strs", 4);
    }

    @Test
    public void arithmetic() {
        eval("n = 1 + 2 * 3");
        assertEquals(7, n.getValue());
        eval("n = 7 / 2");
        // Integer division: 7 / 2 gives 3.
        assertEquals(3, n.getValue());
        eval("n = 2 * 1.5");
        assertEquals(3.0, n.getValue());
        eval("n = 0 - 1");
        // Subtracting two integers gives a double, -1.0 here.
        assertEquals(-1.0, n.getValue());
        eval("n = 7 / 0");
        // Division by zero yields 0.0 instead of throwing.
        assertEquals(0.0, n.getValue());
        eval("s = 'ab' + 'cd'");
        assertEquals("abcd", s.getValue());
    }

    @Test
    public void comparisons() {
        n.assignValue("3");
        s.assignValue("abc");
        for (String yes : Arrays.asList("n == 3.0", "n <> 4", "n >= 3", "n <= 3", "s == 'abc'",
                "s <> 'abd'", "s @ 'b'", "s <> null", "n @ '3'", "n <> null", "p <> 'x'",
                "n + 1 == 4", "1 + 2 == 3", "n == 2 + 1")) {
            assertEquals(yes, Boolean.TRUE, eval(yes));
        }
        for (String no : Arrays.asList("n == 4", "n <> 3", "n >= 4", "n <= 2", "s == 'abd'",
                "s <> 'abc'", "s @ 'x'", "s == null", "n == null", "p == 'x'", "n + 1 == 5")) {
            assertEquals(no, Boolean.FALSE, eval(no));
        }
        // Comparisons leave n's text empty; they assign nothing.
        assertEquals("", n.getText());
    }

    @Test
    public void assignmentIntoEachType() {
        eval("n = 5");
        eval("s = 'x'");
        eval("nums = 1");
        eval("nums = 2.5");
        eval("strs = 'a'");
        eval("strs = 'b'");
        assertEquals(5, n.getValue());
        assertEquals("x", s.getValue());
        // Types 3 and 4 append each assignment to a list in order.
        assertEquals(Arrays.asList(1, 2.5), nums.getValues());
        assertEquals(Arrays.asList("a", "b"), strs.getValues());
    }

    @Test
    public void assignValueFollowsTheStringRules() {
        n.assignValue("3");
        assertEquals(3, n.getValue());
        n.assignValue(" ");
        n.assignValue(" NULL ");
        n.assignValue("abc");
        // Blank text, "null" in any case, or a non-number leaves the type-1 value as it was; "3.5"
        // then replaces the int with a double.
        assertEquals(3, n.getValue());
        n.assignValue("3.5");
        assertEquals(3.5, n.getValue());
        nums.assignValue("abc");
        // For type 3 the same non-number gives a null value.
        assertNull(nums.getValue());
    }
}
