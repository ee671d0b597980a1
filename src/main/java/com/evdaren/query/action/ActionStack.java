/*
 * Holds Action steps in a size-limited stack and runs them as one Action, feeding each step's
 * result into the next. Because run pops from the top, the last action pushed runs first, and
 * running empties the stack. When built as undoable, push and pop log a step code in stepStack,
 * and pop also keeps the removed action in backupStack, so undo can reverse the latest push or
 * pop.
 */
package com.evdaren.query.action;

import com.evdaren.base.util.LimitedStack;
import com.evdaren.query.dataset.XDataSet;

/**
 * f 固件：动作栈类
 * 添加撤销功能，目的是在操作过程中可以撤销
 * 因此有备份堆栈
 */

public class ActionStack implements Action
{
    private LimitedStack stack; //堆栈
    private LimitedStack backupStack = null; //备份堆栈，如果可以undo，操作堆栈的操作都在这里有备份
    /**
     * Codes come off newest first, so each undo reverses the most recent recorded push or pop; it
     * stays null when undo is off.
     */
    private LimitedStack stepStack = null; //操作步堆栈，记录了操作代码，比如push，pop
    private boolean canUndo = false; // 是否支持撤销

    //以下常量标识操作代码
    private static String ACTION_PUSH = "push";
    private static String ACTION_POP = "pop";
    private XDataSet ds = null;

    public void setXDataSet(XDataSet xdataset)
    {
        ds = xdataset;
    }

    /**
     * 运行这个动作堆栈
     */
    public XDataSet run()
    {
        // Each popped action gets the data set produced by the one before it; the first gets the
        // set passed to setXDataSet.
        while (!stack.empty())
        {
            // run takes actions off the stack directly, so no undo steps are recorded for them.
            Action action = (Action) stack.pop();
            action.setXDataSet(ds);
            ds = action.run();
        }

        return ds;
    }

    /**
     * 这个构造函数可以设置堆栈的大小
     * size是堆栈大小
     * undoable 是否支持撤销功能
     */
    public ActionStack(int size, boolean undoable)
    {
        stack = new LimitedStack(size);

        if (undoable)
        {
            backupStack = new LimitedStack();
            stepStack = new LimitedStack();
        }

        canUndo = undoable;
    }

    /**
     * 这个构造函数可以设置堆栈的大小
     * 不支持撤销
     */
    public ActionStack(int size)
    {
        this(size, false);
    }

    /**
     * 创建一个大小为10的不可撤销堆栈
     */
    public ActionStack()
    {
        this(10, false);
    }


    public boolean empty()
    {
        return stack.empty();
    }

    public boolean canUndo()
    {
        if (canUndo == false)
        {
            return false;
        }

        return stepStack.empty() != true;
    }

    public boolean isFull()
    {
        return stack.isFull();
    }

    /**
     * 将一个动作对象存入堆栈中
     *
     * @param action 想要存入的动作对象
     * @return 默认true，如果堆栈满返回false
     */
    public boolean push(Action action)
    {
        // A full stack rejects the action without logging a step, so undo history stays unchanged.
        if (stack.isFull())
        {
            return false;
        }

        stack.push(action);

        if (canUndo)
        {
            stepStack.push(ACTION_PUSH);
        }

        return true;
    }

    /**
     * 从堆栈中丢出一个动作
     *
     * @return 丢出的顶部动作
     */
    public Action pop()
    {
        Action action = (Action) stack.pop();

        if (canUndo)
        {
            stepStack.push(ACTION_POP);
            backupStack.push(action);
        }

        return action;
    }

    /**
     * 回退一步，即撤销操作
     */
    public void undo()
    {
        if (canUndo == false)
        {
            return;
        }

        if (stepStack.empty())
        {
            return;
        }

        String op = (String) stepStack.pop();

        // Example: push A, push B, then pop gives steps push, push, pop and backup B; one undo
        // puts B back, and a second undo removes it again.
        if (op.equals(ACTION_POP))
        {
            stack.push(backupStack.pop());
        }
        else if (op.equals(ACTION_PUSH))
        {
            stack.pop();
        }
    }

    /**
     * 查看堆栈顶部的动作对象
     *
     * @return 顶部对象，如果堆栈为空，返回null
     */
    public Action peek()
    {
        // This check gives null for an empty stack rather than leaving the empty case to
        // LimitedStack.peek.
        if (stack.empty())
        {
            return null;
        }

        return (Action) stack.peek();
    }


}
