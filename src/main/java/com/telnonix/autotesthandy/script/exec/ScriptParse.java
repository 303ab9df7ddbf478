/*
 * Turns the XML script bytes held by a CaseInfo into its in-memory test tree. After setCaseObj,
 * parseCase reads the bytes with a dom4j SAXReader and walks the root. Root attributes fill empty
 * header fields, Data children collect ScreenElements and Variables into elementList and defList,
 * and Function children build functions, their scenes, and each scene's commands, verify branches
 * and branch commands. The parse methods share the scratch fields name, value, attribute, element,
 * caseBranch and caseCheckPoint, so a nested call overwrites what its caller last stored there.
 * Each parse method catches and logs its own exceptions, so a bad value ends only the part being
 * parsed and keeps what was already attached to the tree.
 */
package com.telnonix.autotesthandy.script.exec;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.telnonix.autotesthandy.script.cases.Branch;
import com.telnonix.autotesthandy.script.cases.CalcCommand;
import com.telnonix.autotesthandy.script.cases.CaseInfo;
import com.telnonix.autotesthandy.script.cases.CheckPoint;
import com.telnonix.autotesthandy.script.cases.CollectCommand;
import com.telnonix.autotesthandy.script.cases.CollectRegion;
import com.telnonix.autotesthandy.script.cases.DragCommand;
import com.telnonix.autotesthandy.script.cases.ExpressionCommand;
import com.telnonix.autotesthandy.script.cases.ExtCommand;
import com.telnonix.autotesthandy.script.cases.Function;
import com.telnonix.autotesthandy.script.cases.KeyCommand;
import com.telnonix.autotesthandy.script.cases.Scene;
import com.telnonix.autotesthandy.script.cases.ScreenElement;
import com.telnonix.autotesthandy.script.cases.TouchCommand;
import com.telnonix.autotesthandy.script.cases.TypeCommand;
import com.telnonix.autotesthandy.script.cases.Variable;
import com.telnonix.autotesthandy.script.cases.VerifyCommand;
import com.telnonix.autotesthandy.script.cases.WaitCommand;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 测试脚本解析类
 */
public class ScriptParse 
{
    /** 日志 */
    private static final String TAG = "ScriptParse";
    /** 脚本对象 */
    private CaseInfo caseObj;
    /** 元素列表 */
    private ArrayList elementList = new ArrayList();
    /** 变量列表 */
    private ArrayList defList = new ArrayList();
    /** 属性名称 */
    private String name = "";
    /** 属性值 */
    private String value = "";
    /** 属性对象 */
    private Attribute attribute = null;
    /** 元素对象 */
    private Element element = null;
    /** Element对象 */
    private ScreenElement caseElement = null;
    /** Def对象 */
    private Variable caseDef = null;
    /** Function对象 */
    private Function caseFunction = null;
    /** Scene对象 */
    private Scene caseScene = null;
    /** Verify对象 */
    private VerifyCommand caseVerify = null;
    /** 验证点分支 */
    private Branch caseBranch = null;
    /** 验证点 */
    private CheckPoint caseCheckPoint = null;
    /**
     * 解析脚本XML数据
     * @param context
     */
    public void parseCase(Context context)
    {
        // Precondition: setCaseObj must have been called first. A null caseObj throws
        // NullPointerException out of this method, because this check sits outside the try. When
        // the bytes are null the user sees a short toast and the case's existing functions are
        // left untouched.
        if (caseObj.getBytes() == null)
        {
            Toast.makeText(context, "XML为空......", Toast.LENGTH_SHORT).show();
            return;
        }
        // Clearing first lets a second parseCase on the same CaseInfo rebuild the function list
        // rather than append to it. elementList and defList are not cleared, so a second call adds
        // its Data entries after the first call's, and name lookups still return the earliest
        // match.
        caseObj.clearFunctions();
        SAXReader saxReader = new SAXReader();
        // 不加载外部实体
        saxReader.setEntityResolver(new EntityResolver()
        {
            @Override
            public InputSource resolveEntity(String publicId, String systemId)
            {
                // The parser reads this empty input in place of any external entity or DTD the
                // document references, so a script that declares a DTD still parses and no outside
                // resource is loaded.
                return new InputSource(new StringReader(""));
            }
        });
        try
        {
            // A malformed document throws here and lands in the catch below. The function list
            // then stays empty, because it was cleared above.
            Document xmldoc = saxReader.read(
                new ByteArrayInputStream(caseObj.getBytes()));
            parseCaseXML(xmldoc);
        }
        catch (Exception e)
        {
            // Failures are only logged and the method returns normally. A caller has to inspect
            // caseObj's functions to learn how much was built.
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析脚本文件
     * @param xmldoc
     */
    private void parseCaseXML(Document xmldoc)
    {
        try
        {
            // Root children are handled in document order. Function parsing looks up elements and
            // variables in elementList and defList, which only Data fills. A Data element placed
            // after a Function is therefore not visible to it: getElement builds a fresh ScreenElement
            // from the name's number, and Var lookups find no match.
            Element xmlelement = xmldoc.getRootElement();
            // Root attributes are applied before any child is visited, so the header is filled
            // even if a later Data or Function child fails.
            parseCaseElement(xmlelement);
            // Children other than Data and Function are skipped. Both handlers catch their own
            // exceptions, so one failing child does not stop this loop from reaching the next.
            for (Iterator i = xmlelement.elementIterator(); i.hasNext();)
            {
                // The shared element field is reassigned and finally cleared by the handlers
                // called below. It is therefore read here only before those calls.
                element = (Element)i.next();
                if (element.getName().equals("Data"))
                {
                    parseDataElement(element);
                }
                else if (element.getName().equals("Function"))
                {
                    parseFunctionElement(element);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 释放资源
     *
     */
    public void dispose()
    {
        // After dispose, elementList and defList are null. getDefList then returns null, and a
        // later Data parse fails at its first add, so the instance is not meant to parse again.
        // caseObj itself is kept, and System.gc only asks the runtime to collect.
        name = null;
        value = null;
        attribute = null;
        element = null;
        caseElement = null;
        caseDef = null;
        caseFunction = null;
        caseScene = null;
        caseVerify = null;
        caseBranch = null;
        caseCheckPoint = null;
        defList = null;
        elementList = null;
        System.gc();
    }
    /**
     * 解析脚本基本项属性
     * @param xmlelement
     */
    private void parseCaseElement(Element xmlelement)
    {
        try
        {
            // Attributes are visited in document order, and names not listed below are ignored.
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Name"))
                {
                    // Each text header field is copied from the XML only when caseObj has no
                    // non-blank value for it, so values set on caseObj before parsing win. For
                    // example, a preset name "Login" stays even if the root says Name="Other".
                    if (isEmpty(caseObj.getName()))
                    {
                        caseObj.setName(value);
                    }
                }
                else if (name.equals("Model"))
                {
                    if (isEmpty(caseObj.getModel()))
                    {
                        caseObj.setModel(value);
                    }
                }
                else if (name.equals("Platform"))
                {
                    if (isEmpty(caseObj.getPlatform()))
                    {
                        caseObj.setPlatform(value);
                    }
                }
                else if (name.equals("Rom"))
                {
                    if (isEmpty(caseObj.getRomVersion()))
                    {
                        caseObj.setRomVersion(value);
                    }
                }
                else if (name.equals("Version"))
                {
                    if (isEmpty(caseObj.getCaseVersion()))
                    {
                        caseObj.setCaseVersion(value);
                    }
                }
                else if (name.equals("LaunchApplication"))
                {
                    if (isEmpty(caseObj.getLaunchApplication()))
                    {
                        caseObj.setLaunchApplication(value);
                    }
                }
                else if (name.equals("OSVersion"))
                {
                    if (isEmpty(caseObj.getOsVersion()))
                    {
                        caseObj.setOsVersion(value);
                    }
                }
                else if (name.equals("ISKill"))
                {
                    // ISKill is the one header field written unconditionally. A non-integer value
                    // throws NumberFormatException, which ends this loop, so header attributes
                    // after it in document order are not read.
                    caseObj.setIsKill(Integer.parseInt(value));
                }
                else if (name.equals("KillApplication"))
                {
                    if (isEmpty(caseObj.getKillApplication()))
                    {
                        caseObj.setKillApplication(value);
                    }
                }
                else if (name.equals("AppVersion"))
                {
                    if (isEmpty(caseObj.getAppVersion()))
                    {
                        caseObj.setAppVersion(value);
                    }
                }
                else if (name.equals("Code"))
                {
                    if (isEmpty(caseObj.getCaseCode()))
                    {
                        caseObj.setCaseCode(value);
                    }
                }
                else if (name.equals("Editor"))
                {
                    if (isEmpty(caseObj.getCaseEditor()))
                    {
                        caseObj.setCaseEditor(value);
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析脚本数据默认项
     * @param xmlelement
     */
    private void parseDataElement(Element xmlelement)
    {
        try
        {
            // Only Element, Area and Def children are handled. An exception in any child ends the
            // whole Data block: entries already added remain, and the one being built is dropped.
            for (Iterator i = xmlelement.elementIterator(); i.hasNext();)
            {
                element = (Element)i.next();
                if (element.getName().equals("Element") 
                    || element.getName().equals("Area"))
                {
                    // Each ScreenElement is created with the case's id. Type 1 marks an Element
                    // tag and type 2 an Area tag.
                    caseElement = new ScreenElement(caseObj.getId());
                    if (element.getName().equals("Element"))
                    {
                        caseElement.setType(1);
                    }
                    else
                    {
                        caseElement.setType(2);
                    }
                    for (Iterator i1 = element.attributeIterator(); i1.hasNext();)
                    {
                        attribute = (Attribute)i1.next();
                        name = attribute.getName();
                        value = attribute.getText();
                        if (name.equals("Name"))
                        {
                            // 去掉"element"或"area"前缀后的序号
                            if (element.getName().equals("Element"))
                            {
                                // Only the character count is dropped and the prefix text is not
                                // checked. So Name="element12" gives id 12, and under an Area tag
                                // Name="area3" gives 3. A non-numeric tail throws and ends the
                                // Data block.
                                caseElement.setId(Integer.parseInt(
                                    value.substring(7)));
                            }
                            else
                            {
                                caseElement.setId(Integer.parseInt(
                                    value.substring(4)));
                            }
                        }
                        else if (name.equals("X"))
                        {
                            caseElement.setX1(Integer.parseInt(value));
                        }
                        else if (name.equals("Y"))
                        {
                            caseElement.setY1(Integer.parseInt(value));
                        }
                        else if (name.equals("Width"))
                        {
                            // The far edge is stored as X1 + Width, so X must come before Width in
                            // the tag. With X="10" Width="50", X2 is 60. If Width comes first, X2
                            // is computed from whatever X1 held at that moment; Height and Y
                            // follow the same rule.
                            caseElement.setX2(caseElement.getX1() + Integer.parseInt(value));
                        }
                        else if (name.equals("Height"))
                        {
                            caseElement.setY2(caseElement.getY1() + Integer.parseInt(value));
                        }
                    }
                    // The ScreenElement is added once all its attributes are read, even if some are
                    // missing. With duplicate names, lookups by name return the first one.
                    elementList.add(caseElement);
                }
                else if (element.getName().equals("Def"))
                {
                    caseDef = new Variable(caseObj);
                    for (Iterator i1 = element.attributeIterator(); i1.hasNext();)
                    {
                        attribute = (Attribute)i1.next();
                        name = attribute.getName();
                        value = attribute.getText();
                        if (name.equals("Name"))
                        {
                            caseDef.setName(value);
                        }
                        else if (name.equals("Var"))
                        {
                            // The Var attribute becomes the label, the key that Collect regions
                            // use when they search defList.
                            caseDef.setLabel(value);
                        }
                        else if (name.equals("Type"))
                        {
                            caseDef.setType(Integer.parseInt(value));
                        }
                        else if (name.equals("Value"))
                        {
                            // assignValue runs at the position Value has in attribute order, so a
                            // Type attribute placed after Value has not been set when it runs.
                            caseDef.assignValue(value);
                        }
                    }
                    // Variables are appended in document order. If two Defs share a label, Collect
                    // lookups stop at the first one.
                    defList.add(caseDef);
                }
                // Clearing the field only drops the reference; the loop advances through its own
                // iterator.
                element = null;
            }
            caseDef = null;
            caseElement = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Function命令
     * @param xmlelement
     */
    private void parseFunctionElement(Element xmlelement)
    {
        try
        {
            caseFunction = new Function(caseObj);
            for (Iterator i = xmlelement.attributeIterator(); i.hasNext();)
            {
                attribute = (Attribute)i.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Name"))
                {
                    caseFunction.setName(value);
                }
                else if (name.equals("Loop"))
                {
                    // Loop and TimeWindow must be integers. A bad value throws before addFunction
                    // runs, so this function is not added to the case at all.
                    caseFunction.setLoop(Integer.parseInt(value));
                }
                else if (name.equals("TimeWindow"))
                {
                    caseFunction.setTimeWindow(Integer.parseInt(value));
                }
            }
            // The function is registered before its scenes are parsed. A scene that fails later
            // leaves the function in the case with the scenes read so far.
            caseObj.addFunction(caseFunction, 0);
            // Every child is parsed as a Scene whatever its tag name. Each scene catches its own
            // errors, so one bad scene does not stop the rest.
            for (Iterator i = xmlelement.elementIterator(); i.hasNext();)
            {
                parseSceneElement(caseFunction, (Element)i.next());
            }
            caseFunction = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Scene命令
     * @param function
     * @param xmlelement
     */
    private void parseSceneElement(Function function, Element xmlelement)
    {
        try
        {
            // Only the timeout attribute is matched case-insensitively, so "Timeout", "TimeOut"
            // and "timeout" all set it. The other names must match exactly.
            caseScene = new Scene(function);
            for (Iterator i = xmlelement.attributeIterator(); i.hasNext();)
            {
                attribute = (Attribute)i.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Name"))
                {
                    caseScene.setName(value);
                }
                else if (name.toLowerCase().equals("timeout"))
                {
                    caseScene.setTimeOut(Integer.parseInt(value));
                }
                else if (name.equals("Type"))
                {
                    caseScene.setType(Integer.parseInt(value));
                }
                else if (name.equals("IsVerify"))
                {
                    caseScene.setIsVerify(Integer.parseInt(value));
                }
            }
            // The scene is attached to its function before its children are read, so a scene that
            // fails partway stays with the commands parsed up to that point.
            function.addScene(caseScene, 0);
            // list holds the branch list of the latest Verify, Expression or Collect seen in this
            // scene. A following Branch element looks up its target branch by Id in that list, so
            // a Branch must come after the command that defines the branch. A Branch placed before
            // any of them gets null, fails and is logged.
            List list = null;
            TimeoutNode caseCmd = null;
            for (Iterator i = xmlelement.elementIterator(); i.hasNext();)
            {
                element = (Element)i.next();
                name = element.getName();
                if (name.equals("Verify"))
                {
                    // parseVerifyElement configures the scene's own Verify object rather than
                    // creating one. A second Verify in the same scene therefore updates that
                    // object again and appends more branches to it.
                    parseVerifyElement(caseScene, element);
                    list = caseScene.getVerify().getChildList();
                }
                else if (name.equals("Branch"))
                {
                    parseBranchElement(list, element);
                }
                else
                {
                    // A tag not listed below leaves caseCmd null and is skipped without any log
                    // entry.
                    caseCmd = null;
                    if (name.equals("Expression"))
                    {
                        caseCmd = new ExpressionCommand(caseScene);
                    }
                    else if (name.equals("Collect"))
                    {
                        caseCmd = new CollectCommand(caseScene);
                    }
                    else if (name.equals("Touch"))
                    {
                        caseCmd = new TouchCommand(caseScene);
                    }
                    else if (name.equals("Key"))
                    {
                        caseCmd = new KeyCommand(caseScene);
                    }
                    else if (name.equals("Type"))
                    {
                        caseCmd = new TypeCommand(caseScene);
                    }
                    else if (name.equals("Calc"))
                    {
                        caseCmd = new CalcCommand(caseScene);
                    }
                    else if (name.equals("Drag"))
                    {
                        caseCmd = new DragCommand(caseScene);
                    }
                    else if (name.equals("Wait"))
                    {
                        caseCmd = new WaitCommand(caseScene);
                    }
                    else if (name.equals("ExtCommand"))
                    {
                        caseCmd = new ExtCommand(caseScene);
                    }
                    if (caseCmd != null)
                    {
                        // The command is attached before its attributes are read, so a command
                        // whose attributes fail to parse stays in the scene, partly filled.
                        caseScene.addCommand(caseCmd, 0);
                        parseCommandElement(caseCmd, element);
                        // This test reads the shared name field after parseCommandElement has run.
                        // It still holds the tag here for Expression and Collect only because
                        // those two parsers keep attribute names in local variables. Making them
                        // write the field would break this branch.
                        if (name.equals("Expression"))
                        {
                            list = ((ExpressionCommand)caseCmd).getChildList();
                        }
                        else if (name.equals("Collect"))
                        {
                            list = ((CollectCommand)caseCmd).getChildren();
                        }
                    }
                }
            }
            element = null;
            caseScene = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Verify命令
     * @param scene
     * @param xmlelement
     */
    private void parseVerifyElement(Scene scene, Element xmlelement)
    {
        try
        {
            // The Verify object belongs to the scene. Its settings and branches are written into
            // the object the scene already holds.
            caseVerify = scene.getVerify();
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.toLowerCase().equals("timeout"))
                {
                    // The timeout is read as a long here, while every other timeout in this class
                    // is parsed as an int.
                    caseVerify.setTimeOut(Long.parseLong(value));
                }
                else if (name.equals("Verifytype"))
                {
                    caseVerify.setVerifyType(Integer.parseInt(value));
                }
                else if (name.equals("Extraoperate"))
                {
                    caseVerify.setExtraOperate(Integer.parseInt(value));
                }
                else if (name.equals("Area"))
                {
                    // The Area attribute searches only elementList, unlike getElement. An
                    // undefined name leaves the verify's element unset and creates nothing.
                    ScreenElement element = null;
                    if (elementList != null)
                    {
                        for (int i = 0, len = elementList.size(); i < len; i++)
                        {
                            element = (ScreenElement)elementList.get(i);
                            if (element.getLabel().equals(value))
                            {
                                caseVerify.setElement(element);
                                break;
                            }
                        }
                    }
                }
            }
            // Each child becomes a new Branch in document order, whatever its tag. Scene-level
            // Branch elements later find these branches by their Id.
            for (Iterator iter = xmlelement.elementIterator(); iter.hasNext();)
            {
                element = (Element)iter.next();
                caseBranch = new Branch(caseVerify);
                caseVerify.addChild(caseBranch);
                Iterator iter2 = element.attributeIterator();
                // The attribute iterator is taken before the field is cleared, so clearing it does
                // not affect the loop below.
                element = null;
                while (iter2.hasNext())
                {
                    attribute = (Attribute)iter2.next();
                    name = attribute.getName();
                    value = attribute.getText();
                    // The check point is owned by the branch. Fetching it on every attribute
                    // returns that same object, which the following setters fill.
                    caseCheckPoint = caseBranch.getCheckPoint();
                    if (name.equals("Id"))
                    {
                        caseBranch.setId(value);
                    }
                    else if (name.equals("Relation"))
                    {
                        caseCheckPoint.setMode(Integer.parseInt(value));
                    }
                    else if (name.equals("Element")
                        || name.equals("Area"))
                    {
                        // Several elements can be joined with "/": Element="element1/area2" adds
                        // two elements in that order, each resolved by getElement. split drops
                        // trailing empty strings, so "element1/" adds one element.
                        // "element1//area2" yields an empty name, which getElement cannot parse;
                        // it throws and ends this verify's parsing.
                        String[] elementName = value.split("/");
                        if (elementName != null && elementName.length > 0)
                        {
                            for (String elementValue : elementName)
                            {
                                caseCheckPoint.addElement(getElement(elementValue));
                            }
                        }
                    }
                    else if (name.equals("Text"))
                    {
                        caseCheckPoint.setText(value);
                    }
                }
            }
            caseVerify = null;
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    
    /**
     * 按名称查找已定义的元素，找不到时按名称中的序号新建
     * @param name 元素名称
     * @return 元素对象
     */
    private ScreenElement getElement(String name)
    {
        // Names defined under Data are returned from elementList. Any other name gets a new
        // ScreenElement on each call, and it is never added to elementList, so two lookups of the same
        // undefined name return distinct objects. The index comes from the name's tail: a name
        // starting with "element" drops 7 characters and any other name drops 4. So "element5"
        // gives 5 and "area12" gives 12. A tail that is not an integer, or a name shorter than the
        // dropped length, throws to the caller.
        ScreenElement element = null;
        if (elementList != null)
        {
            for (int i = 0, len = elementList.size(); i < len; i++)
            {
                element = (ScreenElement)elementList.get(i);
                if (element.getLabel().equals(name))
                {
                    return element;
                }
            }
        }
        element = new ScreenElement(caseObj.getId());
        if (name.startsWith("element"))
        {
            element.setId(Integer.parseInt(name.substring(7)));
        }
        else
        {
            element.setId(Integer.parseInt(name.substring(4)));
        }
        return element;
    }
    
    /**
     * 解析Branch命令
     * @param list 验证点分支列表
     * @param xmlelement 元素
     */
    private void parseBranchElement(List list, Element xmlelement)
    {
        try
        {
            // Attributes are handled in document order, and the Id attribute points the shared
            // caseBranch field at the matching branch in list. Name, Type or IsDefault placed
            // before Id, or an Id that matches no branch, apply to whatever caseBranch last held.
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Id"))
                {
                    for (Iterator iter2 = list.iterator(); iter2.hasNext();)
                    {
                        Branch branch = (Branch)iter2.next();
                        if (branch.getId().equals(value))
                        {
                            caseBranch = branch;
                            break;
                        }
                    }
                }
                else if (name.equals("Name"))
                {
                    caseBranch.setName(value);
                }
                else if (name.equals("Type"))
                {
                    caseBranch.setType(Integer.parseInt(value));
                }
                else if (name.equals("IsDefault"))
                {
                    caseBranch.setIsDefault(Integer.parseInt(value));
                }
            }
            TimeoutNode commandObj = null;
            Element xmlElement = null;
            // Only the seven tags below are accepted as commands inside a Branch; Expression,
            // Collect and any other tag are skipped. Each command is created with caseBranch as
            // its parent and attached before its attributes are read.
            for (Iterator i = xmlelement.elementIterator(); i.hasNext();)
            {
                xmlElement = (Element)i.next();
                name = xmlElement.getName();
                commandObj = null;
                if (name.equals("Touch"))
                {
                    commandObj = new TouchCommand(caseBranch);
                }
                else if (name.equals("Key"))
                {
                    commandObj = new KeyCommand(caseBranch);
                }
                else if (name.equals("Calc"))
                {
                    commandObj = new CalcCommand(caseBranch);
                }
                else if (name.equals("Type"))
                {
                    commandObj = new TypeCommand(caseBranch);
                }
                else if (name.equals("Wait"))
                {
                    commandObj = new WaitCommand(caseBranch);
                }
                else if (name.equals("Drag"))
                {
                    commandObj = new DragCommand(caseBranch);
                }
                else if (name.equals("ExtCommand"))
                {
                    commandObj = new ExtCommand(caseBranch);
                }
                if (commandObj != null)
                {
                    caseBranch.addSubBranch(commandObj, 0);
                    parseCommandElement(commandObj, xmlElement);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseCommandElement(TimeoutNode commandObj, Element xmlelement)
    {
        try
        {
            // The casts below hold because each caller built commandObj from this same tag. An
            // unlisted tag returns without doing anything.
            name = xmlelement.getName();
            if (name.equals("Touch"))
            {
                parseTouchElement((TouchCommand)commandObj, xmlelement);
                return;
            }
            if (name.equals("Key"))
            {
                parseKeyElement((KeyCommand)commandObj, xmlelement);
                return;
            }
            if (name.equals("Type"))
            {
                parseTypeElement((TypeCommand)commandObj, xmlelement);
                return;
            }
            if (name.equals("Wait"))
            {
                parseWaitElement((WaitCommand)commandObj, xmlelement);
                return;
            }
            if (name.equals("Collect"))
            {
                parseCollectElement((CollectCommand)commandObj, xmlelement);
                return;
            }
            if (name.equals("Expression"))
            {
                parseExpressionElement((ExpressionCommand)commandObj, xmlelement);
                return;
            }
            if (name.equals("Calc"))
            {
                parseCalcElement((CalcCommand)commandObj, xmlelement);
                return;
            }
            if (name.equals("Drag"))
            {
                parseDragElement((DragCommand)commandObj, xmlelement);
                return;
            }
            if (name.equals("ExtCommand"))
            {
                parseExtCommandElement((ExtCommand)commandObj, xmlelement);
                return;
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Touch命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseTouchElement(TouchCommand commandObj, Element xmlelement)
    {
        try
        {
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Name"))
                {
                    commandObj.setName(value);
                }
                else if (name.equals("Type"))
                {
                    commandObj.setType(Integer.parseInt(value));
                }
                else if (name.equals("Wait"))
                {
                    // Two timing attributes feed different setters. Wait goes to setTimeout, and
                    // any casing of "timeout" goes to setTimeOut.
                    commandObj.setTimeout(Integer.parseInt(value));
                }
                else if (name.equals("X"))
                {
                    commandObj.setX(Integer.parseInt(value));
                }
                else if (name.equals("Y"))
                {
                    commandObj.setY(Integer.parseInt(value));
                }
                else if (name.equals("Action"))
                {
                    commandObj.setAction(Integer.parseInt(value));
                }
                else if (name.toLowerCase().equals("timeout"))
                {
                    commandObj.setTimeOut(Integer.parseInt(value));
                }
            }
            // Type is tested only after all attributes are read, so its position in the tag does
            // not matter. For type 2, each child's Name attribute is resolved with getElement and
            // added in document order; for any other type, the children are ignored.
            if (commandObj.getType() == 2)
            {
                for (Iterator iter = xmlelement.elementIterator(); iter.hasNext();)
                {
                    element = (Element)iter.next();
                    Iterator iter2 = element.attributeIterator();
                    element = null;
                    while (iter2.hasNext())
                    {
                        attribute = (Attribute)iter2.next();
                        name = attribute.getName();
                        value = attribute.getText();
                        if (name.equals("Name"))
                        {
                            commandObj.addElement(getElement(value));
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Key命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseKeyElement(KeyCommand commandObj, Element xmlelement)
    {
        try
        {
            // Value is kept as text, while Wait and Action must be integers. A bad integer stops
            // the loop, leaving later attributes unset on a command that is already attached.
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Name"))
                {
                    commandObj.setName(value);
                }
                else if (name.equals("Value"))
                {
                    commandObj.setValue(value);
                }
                else if (name.equals("Wait"))
                {
                    commandObj.setTimeout(Integer.parseInt(value));
                }
                else if (name.equals("Action"))
                {
                    commandObj.setAction(Integer.parseInt(value));
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Type命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseTypeElement(TypeCommand commandObj, Element xmlelement)
    {
        try
        {
            // Name, Value and ExtParams are stored as text, and only Wait is parsed as an integer.
            // Attributes not listed are ignored.
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Name"))
                {
                    commandObj.setName(value);
                }
                else if (name.equals("Value"))
                {
                    commandObj.setValue(value);
                }
                else if (name.equals("Wait"))
                {
                    commandObj.setTimeout(Integer.parseInt(value));
                }
                else if (name.equals("ExtParams"))
                {
                    commandObj.setExtParams(value);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Wait命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseWaitElement(WaitCommand commandObj, Element xmlelement)
    {
        try
        {
            // The command's name comes from the tag itself, so every Wait command is named "Wait";
            // Time is its only attribute.
            commandObj.setName(xmlelement.getName());
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Time"))
                {
                    commandObj.setTime(Integer.parseInt(value));
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Collect命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseCollectElement(CollectCommand commandObj, Element xmlelement)
    {
        try
        {
            // setName runs inside this loop, so the tag name is applied once per attribute. A
            // Collect tag with no attributes is not named here. The local name variable leaves the
            // shared field holding "Collect" for the check in parseSceneElement.
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                String name = attribute.getName();
                value = attribute.getText();
                commandObj.setName(xmlelement.getName());
                if (name.equals("Interval"))
                {
                    commandObj.setInterval(Integer.parseInt(value));
                }
                else if (name.toLowerCase().equals("timeout"))
                {
                    commandObj.setTimeOut(Integer.parseInt(value));
                }
            }
            for (Iterator iter = xmlelement.elementIterator(); iter.hasNext();)
            {
                Element childElement = (Element)iter.next();
                if (childElement.getName().equals("Region"))
                {
                    ScreenElement area = null;
                    Variable def = null;
                    for (Iterator iter2 = childElement.attributeIterator(); iter2.hasNext();)
                    {
                        attribute = (Attribute)iter2.next();
                        String name = attribute.getName();
                        value = attribute.getText();
                        if (name.equals("Area"))
                        {
                            // Area goes through getElement, so a name not defined under Data gets
                            // a new ScreenElement that is not added to elementList.
                            area = getElement(value);
                        }
                        else if (name.equals("Var"))
                        {
                            // Var is matched against Def labels. With no match, def stays null,
                            // and the region is still created and added with a null variable; a
                            // missing Area likewise gives a region with a null area.
                            for (Iterator iter3 = defList.iterator(); iter3.hasNext();)
                            {
                                Variable variable = (Variable)iter3.next();
                                if (variable.getLabel().equals(value))
                                {
                                    def = variable;
                                    break;
                                }
                            }
                        }
                    }
                    CollectRegion region = new CollectRegion(area, commandObj);
                    region.setVariable(def);
                    commandObj.addRegion(region);
                }
                else
                {
                    // Any child other than Region becomes a branch of this command. Its Eval text
                    // goes into the check point, and scene-level Branch elements later find it by
                    // Id.
                    Branch branch = new Branch(commandObj);
                    caseCheckPoint = branch.getCheckPoint();
                    for (Iterator iter2 = childElement.attributeIterator(); iter2.hasNext();)
                    {
                        attribute = (Attribute)iter2.next();
                        String name = attribute.getName();
                        value = attribute.getText();
                        if (name.equals("Id"))
                        {
                            branch.setId(value);
                        }
                        else if (name.equals("Eval"))
                        {
                            caseCheckPoint.setText(value);
                        }
                        else if (name.equals("IsDefault"))
                        {
                            branch.setIsDefault(Integer.parseInt(value));
                        }
                    }
                    commandObj.addChild(branch);
                }
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Expression命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseExpressionElement(ExpressionCommand commandObj, Element xmlelement)
    {
        try
        {
            commandObj.setName(xmlelement.getName());
            // Every child becomes a branch whatever its tag. Id, Eval and IsDefault are read as
            // for Collect branches, and branches are appended in document order.
            for (Iterator i = xmlelement.elementIterator(); i.hasNext();)
            {
                element = (Element)i.next();
                caseBranch = new Branch(commandObj);
                caseCheckPoint = caseBranch.getCheckPoint();
                for (Iterator iter2 = element.attributeIterator(); iter2.hasNext();)
                {
                    attribute = (Attribute)iter2.next();
                    String name = attribute.getName();
                    value = attribute.getText();
                    if (name.equals("Id"))
                    {
                        caseBranch.setId(value);
                    }
                    else if (name.equals("Eval"))
                    {
                        caseCheckPoint.setText(value);
                    }
                    else if (name.equals("IsDefault"))
                    {
                        caseBranch.setIsDefault(Integer.parseInt(value));
                    }
                }
                commandObj.addChild(caseBranch);
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Drag命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseDragElement(DragCommand commandObj, Element xmlelement)
    {
        try
        {
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Name"))
                {
                    commandObj.setName(value);
                }
                else if (name.equals("Direction"))
                {
                    commandObj.setDirection(Integer.parseInt(value));
                }
                else if (name.equals("Times"))
                {
                    // The Times attribute is stored through setSpeed.
                    commandObj.setSpeed(Integer.parseInt(value));
                }
                else if (name.equals("Wait"))
                {
                    commandObj.setTimeout(Integer.parseInt(value));
                }
                else if (name.equals("Area"))
                {
                    // Area goes through getElement, so an undefined name still gives the drag a
                    // new element whose id comes from the name.
                    commandObj.setElement(getElement(value));
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析ExtCommand命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseExtCommandElement(ExtCommand commandObj, Element xmlelement)
    {
        try
        {
            Variable caseDef = null;
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Name"))
                {
                    // Params is stored as the command's content text, unparsed.
                    commandObj.setName(value);
                }
                else if (name.equals("Params"))
                {
                    commandObj.setContent(value);
                }
                else if (name.equals("Var"))
                {
                    for (Iterator iter2 = defList.iterator(); iter2.hasNext();)
                    {
                        caseDef = (Variable)iter2.next();
                        if (caseDef.getLabel().equals(value))
                        {
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    /**
     * 解析Calc命令
     * @param commandObj
     * @param xmlelement
     */
    private void parseCalcElement(CalcCommand commandObj, Element xmlelement)
    {
        try
        {
            // The expression text from Eval is stored unchanged, and the command's name is its
            // tag, "Calc".
            commandObj.setName(xmlelement.getName());
            for (Iterator iter = xmlelement.attributeIterator(); iter.hasNext();)
            {
                attribute = (Attribute)iter.next();
                name = attribute.getName();
                value = attribute.getText();
                if (name.equals("Eval"))
                {
                    commandObj.setExpression(value);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, e.getMessage());
        }
    }
    public CaseInfo getCaseObj()
    {
        return caseObj;
    }
    /**
     * This must be called before parseCase. The same CaseInfo supplies the XML bytes and receives
     * the header values and the function tree.
     */
    public void setCaseObj(CaseInfo caseObj)
    {
        this.caseObj = caseObj;
    }
    /**
     * null, "" and "   " count as empty, while " a " does not. Header fields holding only
     * whitespace are therefore overwritten by the XML.
     */
    private boolean isEmpty(String str)
    {
        if (str == null)
        {
            return true;
        }
        if (str.trim().length() == 0)
        {
            return true;
        }
        return false;
    }
    /**
     * Returns the live list rather than a copy. It holds Def variables in document order,
     * accumulated across parseCase calls, and is null after dispose.
     */
    public ArrayList getDefList()
    {
        return defList;
    }
}
