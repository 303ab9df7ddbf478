/*
 * Checks ScriptParse under Robolectric against case.xml and two small inline cases, reading the
 * parsed CaseInfo, variable list and command tree back through getters. The keys show the
 * numbering: positions of function, scene, command and branch joined by underscores, from "0_1"
 * down to "0_1_1_9_1_1", with the scene's verify at position 0.
 */
package com.telnonix.autotesthandy.script.exec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.telnonix.autotesthandy.script.cases.Branch;
import com.telnonix.autotesthandy.script.cases.CaseInfo;
import com.telnonix.autotesthandy.script.cases.CheckPoint;
import com.telnonix.autotesthandy.script.cases.CollectCommand;
import com.telnonix.autotesthandy.script.cases.CollectRegion;
import com.telnonix.autotesthandy.script.cases.ExpressionCommand;
import com.telnonix.autotesthandy.script.cases.Function;
import com.telnonix.autotesthandy.script.cases.KeyCommand;
import com.telnonix.autotesthandy.script.cases.Scene;
import com.telnonix.autotesthandy.script.cases.ScreenElement;
import com.telnonix.autotesthandy.script.cases.TouchCommand;
import com.telnonix.autotesthandy.script.cases.Variable;
import com.telnonix.autotesthandy.script.cases.VerifyCommand;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScriptParseTest {

    /**
     * Parses with the Robolectric application as context, which the parse uses to show its toast.
     */
    private ScriptParse parse(CaseInfo caseObj) {
        ScriptParse parse = new ScriptParse();
        parse.setCaseObj(caseObj);
        parse.parseCase(RuntimeEnvironment.getApplication());
        return parse;
    }

    /** The test case XML, also the end-to-end tests' data. */
    public static byte[] testCase() throws Exception {
        // Loaded from the classpath root; ScriptRunTest reuses these bytes, and try-with-resources
        // closes the stream.
        try (InputStream in = ScriptParseTest.class.getResourceAsStream("/case.xml")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void parsesTheTestCase() throws Exception {
        CaseInfo caseObj = new CaseInfo(testCase(), null);
        ScriptParse parse = parse(caseObj);

        assertEquals("V1.2", caseObj.getRomVersion());
        assertEquals("TC-001", caseObj.getCaseCode());
        assertEquals("tester", caseObj.getCaseEditor());
        assertEquals(1, caseObj.getIsKill());
        assertEquals("com.example.app", caseObj.getLaunchApplication());

        List defs = parse.getDefList();
        Variable count = (Variable) defs.get(0);
        Variable title = (Variable) defs.get(1);
        assertEquals("var1", count.getLabel());
        assertEquals(1, count.getType());
        // The type-1 variable holds its parsed integer 2, while the second variable keeps the
        // string "none".
        assertEquals(2, count.getValue());
        assertEquals("none", title.getValue());

        Function function = (Function) caseObj.getFunctions().get(0);
        Scene scene = (Scene) function.getScenes().get(0);
        assertEquals("0_1", function.getKey());
        assertEquals("0_1_1", scene.getKey());
        List commands = scene.getCommands();
        // Ten commands in the scene; index 8 is the Expression and index 9 the Collect.
        assertEquals(10, commands.size());

        TouchCommand touch = (TouchCommand) commands.get(0);
        assertEquals("0_1_1_1", touch.getKey());
        assertEquals(100, touch.getTimeout());
        // Two separate values: getTimeout is the wait before the touch (100), getTimeOut the
        // command's own time limit (2000).
        assertEquals(2000, touch.getTimeOut());
        ScreenElement element1 = (ScreenElement) ((TouchCommand) commands.get(1)).getElements().get(0);
        assertEquals(10, element1.getX1());
        assertEquals(20, element1.getY1());
        assertEquals(110, element1.getX2());
        assertEquals(60, element1.getY2());

        ExpressionCommand expression = (ExpressionCommand) commands.get(8);
        Branch chosen = (Branch) expression.getChildList().get(0);
        // The branch key extends the command key "0_1_1_9" by its position, and its body extends
        // it by "_1".
        assertEquals("0_1_1_9_1", chosen.getKey());
        assertEquals("count >= 3", chosen.getCheckPoint().getText());
        // The second branch is the default one.
        assertEquals(1, ((Branch) expression.getChildList().get(1)).getIsDefault());
        KeyCommand body = (KeyCommand) chosen.getSubBranches().get(0);
        assertEquals("24", body.getValue());
        assertEquals("0_1_1_9_1_1", body.getKey());

        CollectCommand collect = (CollectCommand) commands.get(9);
        assertEquals(1000, collect.getTimeOut());
        assertEquals(100, collect.getInterval());
        CollectRegion region = (CollectRegion) collect.getRegions().get(0);
        // assertSame: the region holds the very Variable from the definition list, so collected
        // text lands in it.
        assertSame(title, region.getVariable());
        // "area2" follows from getLabel: element type 2 and id 2.
        assertEquals("area2", region.getElement().getLabel());

        VerifyCommand verify = scene.getVerify();
        assertEquals("0_1_1_0", verify.getKey());
        assertEquals(1000, verify.getTimeOut());
        // The verify and the collect region refer to one element instance.
        assertSame(region.getElement(), verify.getElement());
        Branch error = (Branch) verify.getChildList().get(0);
        CheckPoint errorCheck = error.getCheckPoint();
        // A check-point key is its branch key plus ".0".
        assertEquals("0_1_1_0_1.0", errorCheck.getKey());
        assertEquals("Error", errorCheck.getText());
        assertEquals(2, errorCheck.getMode());
        Branch welcome = (Branch) verify.getChildList().get(1);
        assertEquals(2, welcome.getCheckPoint().getElements().size());
        assertEquals("Welcome", welcome.getCheckPoint().getText());
    }

    @Test
    public void nullXmlShowsToastAndLeavesTheCase() {
        CaseInfo caseObj = new CaseInfo(null, null);
        caseObj.setCaseCode("kept");
        parse(caseObj);
        // The exact toast text; the case code set beforehand survives, so a null parse leaves
        // earlier fields alone.
        assertEquals("XML为空......", ShadowToast.getTextOfLatestToast());
        assertEquals("kept", caseObj.getCaseCode());
        assertTrue(caseObj.getFunctions().isEmpty());
    }

    @Test
    public void functionWithBadLoopIsDroppedAndTheNextIsParsed() {
        // "x" is not a number, so the first function is dropped entirely while the second is still
        // parsed.
        String xml = "<Case><Function Name=\"bad\" Loop=\"x\"><Scene/></Function>"
                + "<Function Name=\"good\" Loop=\"2\"><Scene/></Function></Case>";
        CaseInfo caseObj = new CaseInfo(xml.getBytes(), null);
        parse(caseObj);
        assertEquals(1, caseObj.getFunctions().size());
        Function good = (Function) caseObj.getFunctions().get(0);
        assertEquals("good", good.getName());
        assertEquals(2, good.getLoop());
        assertEquals(1, good.getScenes().size());
    }
}
