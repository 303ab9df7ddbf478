/*
 * Runs a parsed test case on a device by sending one text command per step over the input-service
 * socket, and picks branches from expression results or from text read off the screen. runScript
 * parses the XML and keeps the variable list and key-value map for evaluate. It then starts and
 * connects the service and hands the case to runCase, which walks functions, loops and scenes.
 * Each scene's commands go to runCommands and its verify node to runBranches, which can call
 * runCommands again for a branch body. The first false result stops the rest of the case, but the
 * kill command is still sent when IsKill is 1.
 */
package com.telnonix.autotesthandy.script.exec;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telnonix.autotesthandy.script.cases.Branch;
import com.telnonix.autotesthandy.script.cases.CalcCommand;
import com.telnonix.autotesthandy.script.cases.CaseInfo;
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
import com.telnonix.autotesthandy.script.cases.VerifyCommand;
import com.telnonix.autotesthandy.script.cases.WaitCommand;
import com.telnonix.autotesthandy.script.exec.core.ExpressionEvaluator;
import com.telnonix.autotesthandy.script.exec.core.InputInjector;
import com.telnonix.autotesthandy.script.exec.jni.PicOCR;
import com.telnonix.autotesthandy.script.exec.jni.RawFile;
import com.telnonix.autotesthandy.script.service.ScriptService;
import com.telnonix.autotesthandy.script.tree.ScriptContainer;
import com.telnonix.autotesthandy.script.tree.TimeoutNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 测试脚本执行引擎：解析用例，经输入服务执行每条命令，按读屏结果选择分支
 */
public class ScriptExecute
{
    /** 日志 */
    private static final String TAG = "ScriptExecute";
    /** OCR识别的二值化阈值 */
    private static final int OCR_THRESHOLD = 128;
    /** Verify读屏间隔（毫秒） */
    private static final int VERIFY_INTERVAL = 500;
    /** 输入服务客户端 */
    private InputInjector injector = InputInjector.getInstance();
    /** 用例的变量列表 */
    private ArrayList variables;
    /** 预定义键值对映射表 */
    private HashMap deviceMap;

    /**
     * 解析并执行脚本，结束后启动userIntent
     * @param context Activity或Service
     * @param userIntent 结束时启动的Intent，可为null
     * @param xmlScript XML脚本内容
     * @param deviceMap 预定义键值对映射表
     * @return 用例是否执行通过
     */
    public boolean runScript(Context context, Intent userIntent, byte[] xmlScript, HashMap deviceMap)
    {
        // The case is parsed before the null check, so null XML still goes through parseCase; the
        // method then returns false before the service starts or userIntent is launched.
        CaseInfo caseObj = new CaseInfo(xmlScript, deviceMap);
        ScriptParse parse = new ScriptParse();
        parse.setCaseObj(caseObj);
        parse.parseCase(context);
        if (xmlScript == null)
        {
            return false;
        }
        // Stored in fields because evaluate reads both for every expression, so they must be set
        // before runCase.
        this.variables = parse.getDefList();
        this.deviceMap = deviceMap;
        ScriptService service = ScriptService.getInstance();
        // Both steps must succeed; when the start fails, connectServer is skipped and no command
        // runs, but the parse is still disposed and userIntent still started.
        boolean result = service.startServiceAndClient(context.getAssets(), ScriptService.port)
            && service.connectServer(ScriptService.port);
        if (result)
        {
            try
            {
                // An exception from any command, screen read or evaluation ends the case as failed
                // instead of escaping, and the disconnect below still runs.
                result = runCase(caseObj);
            }
            catch (Exception e)
            {
                Log.e(TAG, "case stopped: " + e);
                result = false;
            }
            // Reached only when the connection succeeded, so a failed start never tries to
            // disconnect.
            service.disconnectServer(ScriptService.port);
        }
        parse.dispose();
        Log.i(TAG, "case result: " + result);
        // Started whatever the result, including a failed connection.
        if (userIntent != null)
        {
            context.startActivity(userIntent);
        }
        return result;
    }

    /**
     * 启动应用，按循环次数执行每个Function的各Scene，最后按IsKill关闭应用
     */
    private boolean runCase(CaseInfo caseObj)
    {
        String launch = caseObj.getLaunchApplication();
        // A null or blank launch name counts as success and sends nothing; otherwise the server's
        // reply to the launch decides whether any function runs.
        boolean result = launch == null || launch.trim().length() == 0
            || injector.sendCommand("launch " + launch);
        // result appears in every loop condition, so the first failure stops the function, loop
        // and scene loops together.
        for (Iterator i = caseObj.getFunctions().iterator(); result && i.hasNext();)
        {
            Function function = (Function)i.next();
            // A loop count of 0 or less runs the function's scenes zero times; a count of 2 over
            // scenes A and B runs A, B, A, B.
            for (int loop = 0; result && loop < function.getLoop(); loop++)
            {
                for (Iterator j = function.getScenes().iterator(); result && j.hasNext();)
                {
                    Scene scene = (Scene)j.next();
                    // The verify runs only when IsVerify is 1 and only after every command
                    // succeeded, because && skips it otherwise.
                    result = runCommands(scene.getCommands())
                        && (scene.getIsVerify() != 1 || runBranches(scene.getVerify()));
                }
            }
        }
        if (caseObj.getIsKill() == 1)
        {
            // The kill is sent even after a failure because sendCommand comes before && result; a
            // failed kill turns a passing case into a failure.
            result = injector.sendCommand("kill " + caseObj.getKillApplication()) && result;
        }
        return result;
    }

    /**
     * 依次执行命令，第一条失败的命令结束执行
     */
    private boolean runCommands(List commands)
    {
        // An empty list gives true; after the first false, later commands are not sent.
        for (Iterator i = commands.iterator(); i.hasNext();)
        {
            if (!runCommand((TimeoutNode)i.next()))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * 等待命令的等待时间后执行该命令
     */
    private boolean runCommand(TimeoutNode command)
    {
        // Every command waits its own timeout first, so a Wait command sleeps twice: its timeout,
        // then its time. A timeout of 0 sleeps for no time.
        sleep(command.getTimeout());
        if (command instanceof TouchCommand)
        {
            TouchCommand touch = (TouchCommand)command;
            // Any type but 2 touches the command's fixed point; type 2 touches the centre of each
            // element in turn.
            if (touch.getType() != 2)
            {
                return injector.sendCommand("touch " + touch.getX() + " " + touch.getY());
            }
            for (Iterator i = touch.getElements().iterator(); i.hasNext();)
            {
                ScreenElement element = (ScreenElement)i.next();
                // Integer division gives the centre: element (10,20)-(110,60) sends "touch 60 40",
                // and (0,0)-(5,5) gives 2 2.
                if (!injector.sendCommand("touch " + (element.getX1() + element.getX2()) / 2
                    + " " + (element.getY1() + element.getY2()) / 2))
                {
                    return false;
                }
            }
            // An empty element list sends nothing and still succeeds.
            return true;
        }
        if (command instanceof KeyCommand)
        {
            return injector.sendCommand("key " + ((KeyCommand)command).getValue());
        }
        if (command instanceof TypeCommand)
        {
            return injector.sendCommand("type " + ((TypeCommand)command).getValue());
        }
        if (command instanceof ExtCommand)
        {
            return injector.sendCommand("ext " + ((ExtCommand)command).getContent());
        }
        if (command instanceof DragCommand)
        {
            DragCommand drag = (DragCommand)command;
            ScreenElement area = drag.getElement();
            // Sends the area's two corners, then direction and speed, e.g. "drag 0 100 200 150 2
            // 3".
            return injector.sendCommand("drag " + area.getX1() + " " + area.getY1() + " "
                + area.getX2() + " " + area.getY2() + " " + drag.getDirection() + " " + drag.getSpeed());
        }
        if (command instanceof WaitCommand)
        {
            sleep(((WaitCommand)command).getTime());
            return true;
        }
        if (command instanceof CalcCommand)
        {
            // The result is discarded; only the evaluator's assignments into the case variables
            // matter, and the step never fails.
            evaluate(((CalcCommand)command).getExpression());
            return true;
        }
        // Checked after the single-line command types; Verify, Collect and Expression nodes nested
        // among the commands run their branches here.
        if (command instanceof ScriptContainer)
        {
            return runBranches((ScriptContainer)command);
        }
        // Command types not listed above succeed without sending anything.
        return true;
    }

    /**
     * 选择并执行分支。Expression只判断一次；Collect每个频率读屏并把区域文字赋给变量后判断，
     * Verify每500ms读屏比对检查点，直到超时。没有分支满足时执行默认分支，没有默认分支则失败
     * （Expression不失败）。
     */
    private boolean runBranches(ScriptContainer command)
    {
        List branches = command.getChildren();
        // A Verify with no branches passes without reading the screen; a Collect or Expression
        // with none falls through to the default search below.
        if (command instanceof VerifyCommand && branches.isEmpty())
        {
            return true;
        }
        // Verify polls every 500 ms, Collect at its own interval, and any other container keeps
        // end equal to now, so its loop runs exactly once.
        long interval = VERIFY_INTERVAL;
        long end = System.currentTimeMillis();
        if (command instanceof VerifyCommand)
        {
            // Example: a 1000 ms timeout with 500 ms interval checks at about 0, 500 and 1000 ms,
            // plus the time each screen read takes.
            end += ((VerifyCommand)command).getTimeOut();
        }
        else if (command instanceof CollectCommand)
        {
            interval = ((CollectCommand)command).getInterval();
            end += ((CollectCommand)command).getTimeOut();
        }
        while (true)
        {
            Branch branch = null;
            if (command instanceof ExpressionCommand)
            {
                branch = matchExpression(branches);
            }
            else
            {
                // One capture per pass is shared by all regions and check points, so they all see
                // the same frame.
                byte[] screen = RawFile.getRawFile();
                if (command instanceof CollectCommand)
                {
                    for (Iterator i = ((CollectCommand)command).getRegions().iterator(); i.hasNext();)
                    {
                        CollectRegion region = (CollectRegion)i.next();
                        // Regions are assigned in order before any branch is tested, so
                        // check-point expressions see the newly read text.
                        region.getVariable().assignValue(readText(screen, region.getElement()));
                    }
                    branch = matchExpression(branches);
                }
                else
                {
                    branch = matchScreen(branches, screen);
                }
            }
            if (branch != null)
            {
                // The first matching branch's body decides the result; later branches and the
                // default are skipped.
                return runCommands(branch.getSubBranches());
            }
            // Tested after matching, so even a zero timeout gets one full pass.
            if (System.currentTimeMillis() >= end)
            {
                break;
            }
            sleep(interval);
        }
        // The default is looked for only once the time is up; the first branch with IsDefault 1
        // runs.
        for (Iterator i = branches.iterator(); i.hasNext();)
        {
            Branch branch = (Branch)i.next();
            if (branch.getIsDefault() == 1)
            {
                return runCommands(branch.getSubBranches());
            }
        }
        // With no match and no default, an Expression passes while Verify and Collect fail.
        return command instanceof ExpressionCommand;
    }

    /**
     * 第一个检查点表达式求值为TRUE的非默认分支
     */
    private Branch matchExpression(List branches)
    {
        for (Iterator i = branches.iterator(); i.hasNext();)
        {
            Branch branch = (Branch)i.next();
            // Default branches are skipped, and only Boolean.TRUE counts; a number returned by an
            // assignment or a null result does not match.
            if (branch.getIsDefault() != 1
                && Boolean.TRUE.equals(evaluate(branch.getCheckPoint().getText())))
            {
                return branch;
            }
        }
        return null;
    }

    /**
     * 第一个检查点所有元素的识别文字都包含检查点文本的非默认分支
     */
    private Branch matchScreen(List branches, byte[] screen)
    {
        for (Iterator i = branches.iterator(); i.hasNext();)
        {
            Branch branch = (Branch)i.next();
            // found starts false for a default branch, so its elements are never read; a
            // non-default branch with no elements matches at once.
            boolean found = branch.getIsDefault() != 1;
            for (Iterator j = branch.getCheckPoint().getElements().iterator(); found && j.hasNext();)
            {
                String text = readText(screen, (ScreenElement)j.next());
                // Every element's text must contain the check-point text, case-sensitively;
                // "Welcome home" matches "Welcome", and a null reading fails the branch.
                found = text != null && text.contains(branch.getCheckPoint().getText());
            }
            if (found)
            {
                return branch;
            }
        }
        return null;
    }

    /**
     * 识别屏幕上元素区域内的文字
     */
    private static String readText(byte[] screen, ScreenElement element)
    {
        // Reads the element's rectangle from the captured frame with the fixed threshold of 128.
        return PicOCR.getOcrString(screen, element.getX1(), element.getY1(),
            element.getX2(), element.getY2(), OCR_THRESHOLD);
    }

    /**
     * 对用例变量求表达式的值
     */
    private Object evaluate(String expression)
    {
        // A new evaluator each call, but over the same variables list, so an assignment stays
        // visible to later expressions.
        return new ExpressionEvaluator(variables, expression, deviceMap).getResult();
    }

    private static void sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
        }
        catch (InterruptedException e)
        {
            // The interrupt flag is set again, so every later Thread.sleep in this thread throws
            // at once and the remaining waits are skipped.
            Thread.currentThread().interrupt();
        }
    }
}
