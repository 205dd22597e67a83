/*
 * Resolves broker-specific classes by name at run time and forwards calls to them, so the app can
 * drive a broker module it has no compile-time link to. Static helpers build agent or activity
 * class names from a broker code. Every instance method loads the agent class, creates a fresh
 * instance through its no-argument constructor, looks up a method of a fixed name and signature
 * declared on that class, and invokes it. Nothing is cached, so each call repeats the lookup and
 * works on a new agent object. Checked reflection failures are printed, and methods that return a
 * value fall back to null, false or an empty list.
 */
package com.velverio.iqdii.module.trade.logic;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velverio.iqdii.applaction.MyApplaction;
import com.velverio.iqdii.util.JToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Reaches broker modules by class name at run time. Each broker has an agent class named
 * "com.fennoto." + lower-case code + "." + upper-case code + "_Agent", so a code of "abc" resolves to
 * com.fennoto.abc.ABC_Agent.
 */
public class TradeAgent {

    /**
     * Agent subclasses chain to this no-argument constructor, and every path in this class builds
     * agents with no arguments.
     */
    public TradeAgent() {
    }

    /**
     * Returns the broker's agent as a TradeAgent, or null. A null code returns null at once
     * without a toast. A missing class, a lack of a public no-argument constructor, or an agent
     * class that does not extend TradeAgent (the cast throws ClassCastException) is caught as
     * Exception, shown as a debug toast, and also yields null. Unlike the instance methods below,
     * this catch covers runtime exceptions too.
     */
    public static TradeAgent getTradeAgent(String agentCode) {
        TradeAgent agent = null;
        if (agentCode == null) {
            return agent;
        } else {
            try {
                Class<?> mainTab = agentClass(agentCode);
                // getConstructor only finds public constructors, so agent classes need a public
                // no-argument one for this path.
                Constructor<?> constructor = mainTab.getConstructor();
                Object ob = constructor.newInstance();
                agent = (TradeAgent) ob;
            } catch (Exception e) {
                JToast.debugToast(MyApplaction.baseContext, TAG + ":error code");
                agent = null;
            }
            return agent;
        }
    }

    /**
     * Returns whatever the agent's own no-argument getTradeFragment() produces, cast to a
     * support-library Fragment, or null when loading, lookup or the call fails. A null agentCode
     * throws NullPointerException inside agentClass, which is not among the caught types, so it
     * reaches the caller; the same holds for a ClassCastException on the result.
     */
    public Fragment getTradeFragment(String agentCode) {
        Fragment fragment = null;
        try {

            Class<?> mainTab = agentClass(agentCode);
            // Class.newInstance needs an accessible no-argument constructor, and a new agent is
            // built on every call.
            Object ob = mainTab.newInstance();
            // getDeclaredMethod matches only methods declared on the agent class itself, so an
            // inherited method such as this class's getTradeFragment(String) is not found; the
            // lookup is for a no-argument variant.
            Method method = mainTab.getDeclaredMethod("getTradeFragment");
            // An exception thrown inside the agent's method arrives wrapped in
            // InvocationTargetException and is only printed.
            fragment = (Fragment) method.invoke(ob);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;

    }

    /**
     * Same pattern as getTradeFragment, calling the agent's no-argument
     * getTradeOpenAccountFragment(); any caught failure gives null.
     */
    public Fragment getTradeOpenAccountFragment(String agentCode) {
        Fragment fragment = null;
        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("getTradeOpenAccountFragment");
            fragment = (Fragment) method.invoke(ob);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;

    }

    /**
     * Same pattern again, for the agent's no-argument getTradeLoginFragment(); any caught failure
     * gives null.
     */
    public Fragment getTradeLoginFragment(String agentCode) {
        Fragment fragment = null;
        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("getTradeLoginFragment");
            fragment = (Fragment) method.invoke(ob);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;

    }

    /**
     * Reports the agent's isTradeAlive() result, and any caught failure, including a missing agent
     * class, reads as false.
     */
    public boolean isTradeAlive(String agentCode) {
        boolean isTradeing = false;
        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("isTradeAlive");
            // The agent must return a non-null Boolean, since the result is unboxed into the
            // primitive.
            isTradeing = (Boolean) method.invoke(ob);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
        return isTradeing;
    }

    /**
     * Each call works on a newly created agent, so anything exit() changes must live outside that
     * object for later calls to see it.
     */
    public void exit(String agentCode) {

        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("exit");
            method.invoke(ob);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards to the agent's buy(Context, String, String, String) with context, stock code, stock
     * name and from in that order. agentCode only selects the class and is not passed on. Failures
     * are printed only, and the method returns normally either way.
     */
    public void buy(String agentCode,Context context,String mStockCode,String mStockName,String from) {

        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            // The parameter types must match the agent's declaration exactly; a buy declared with
            // an Activity instead of Context is not found and ends in NoSuchMethodException.
            Method method = mainTab.getDeclaredMethod("buy", Context.class,String.class,String.class,String.class);
            method.invoke(ob,context,mStockCode,mStockName,from);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors buy, forwarding the same four arguments to the agent's sell(Context, String, String,
     * String).
     */
    public void sell(String agentCode,Context context,String mStockCode,String mStockName,String from) {

        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("sell", Context.class,String.class,String.class,String.class);
            method.invoke(ob,context,mStockCode,mStockName,from);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up login(Context, boolean, String); the primitive boolean.class is required, so a
     * declaration taking Boolean would not match. The force flag is boxed for invoke and unboxed
     * again by reflection.
     */
    public void login(String agentCode,Context context,boolean force,String from) {

        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("login", Context.class,boolean.class,String.class);
            method.invoke(ob,context,force,from);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Argument order here is context before agentCode, the reverse of buy and sell; the agent
     * receives only the context.
     */
    public void openAccountBroker(Context context,String agentCode) {
        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("openAccountBroker", Context.class);
            method.invoke(ob,context);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    /**
     * Passes context and url to the agent's openAccountBroker_2(Context, String); agentCode comes
     * last and only selects the class.
     */
    public void openAccountBroker_2(Context context,String url,String agentCode) {
        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("openAccountBroker_2", Context.class,String.class);
            method.invoke(ob,context,url);

        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty list, so any caught failure returns an empty, non-null list; on success
     * the agent's own list replaces it.
     */
    public ArrayList<String> getSupportMarket(Context context, String agentCode) {
        ArrayList<String> supportMarket = new ArrayList<>();
        try {

            Class<?> mainTab = agentClass(agentCode);
            Object ob = mainTab.newInstance();
            Method method = mainTab.getDeclaredMethod("getSupportMarket", Context.class);
            // The cast is unchecked: only the ArrayList type is checked at run time, not that the
            // elements are Strings.
            supportMarket = (ArrayList<String>) method.invoke(ob, context);
        } catch(ClassNotFoundException e) {
            e.printStackTrace();
        } catch(java.lang.reflect.InvocationTargetException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        } catch(InstantiationException e) {
            e.printStackTrace();
        } catch(IllegalAccessException e) {
            e.printStackTrace();
        }
        return supportMarket;

    }

    /**
     * Read only as the prefix of the debug toast in getTradeAgent.
     */
    private static final String TAG = TradeAgent.class.getSimpleName();

    /**
     * Agents are looked up under com.fennoto first, then in this app's own trade package, where
     * JYB_Agent and GKS_Agent live.
     */
    private static Class<?> agentClass(String agentCode) throws ClassNotFoundException {
        // Case is normalized, so "aBc" and "ABC" both give "abc.ABC_Agent". The fallback then
        // tries com.velverio.iqdii.module.trade.abc.ABC_Agent. A null code throws
        // NullPointerException here, before any lookup.
        String name = agentCode.toLowerCase() + "." + agentCode.toUpperCase() + "_Agent";
        try {
            return Class.forName("com.fennoto." + name);
        } catch (ClassNotFoundException e) {
            // The first ClassNotFoundException is discarded, and only this second lookup's
            // exception reaches the caller.
            return Class.forName("com.velverio.iqdii.module.trade." + name);
        }
    }

    public static final String TYPE_A = "A";
    public static final String TYPE_H = "EN";

    /**
     * Fixed to the "ghs" code and to this app's own trade package, unlike the H variants under
     * com.fennoto. The name resolves to
     * com.velverio.iqdii.module.trade.ghs.ui.GHS_TradeLoginActivity. ClassNotFoundException goes
     * to the caller.
     */
    public static Class<?> getSignActivityOfA() throws ClassNotFoundException {
        String mBrokerCode = "ghs";
        return Class.forName("com.velverio.iqdii.module.trade." + mBrokerCode.toLowerCase() + ".ui." + mBrokerCode.toUpperCase() + "_TradeLoginActivity");
    }

    /**
     * Unlike the _Agent classes, these names carry a ".ui." segment: "abc" resolves to
     * com.fennoto.abc.ui.ABC_TradeLoginActivity.
     */
    public static Class<?> getLoginActivityOfH(String brokerCode) throws ClassNotFoundException {
        // No fallback to the app's package here, unlike agentClass, so a missing class surfaces as
        // ClassNotFoundException to the caller.
        return Class.forName("com.fennoto." + brokerCode.toLowerCase() + ".ui." + brokerCode.toUpperCase() + "_TradeLoginActivity");
    }

    /**
     * Uses the same fixed "ghs" code and app package as getSignActivityOfA, resolving to
     * com.velverio.iqdii.module.trade.ghs.ui.GHS_TradeActivity.
     */
    public static Class<?> getTradeActivityOfA() throws ClassNotFoundException {
        String mBrokerCode = "ghs";
        return Class.forName("com.velverio.iqdii.module.trade." + mBrokerCode.toLowerCase() + ".ui." + mBrokerCode.toUpperCase() + "_TradeActivity");
    }

    /**
     * Example: "abc" resolves to com.fennoto.abc.ui.ABC_TradeActivity, and only com.fennoto is
     * tried.
     */
    public static Class<?> getTradeActivityOfH(String brokerCode) throws ClassNotFoundException {
        return Class.forName("com.fennoto." + brokerCode.toLowerCase() + ".ui." + brokerCode.toUpperCase() + "_TradeActivity");
    }

    /**
     * Example: "abc" resolves to com.fennoto.abc.ui.ABC_SettingActivity. A null code throws
     * NullPointerException before any loading.
     */
    public static Class<?> getSettinActivity(String brokerCode) throws ClassNotFoundException {
        return Class.forName("com.fennoto." + brokerCode.toLowerCase() + ".ui." + brokerCode.toUpperCase() + "_SettingActivity");
    }

    /**
     * brokercode数字代表A股简单区分
     *
     * @param brokerCode
     * @return
     */
    public static boolean isBrokerA(String brokerCode) {
        // Example: "600123" is all digits and counts as A, while "jyb" or "12a" does not.
        return TextUtils.isDigitsOnly(brokerCode);
    }

    /**
     * Matches JYB without regard to case, so "jyb" and "Jyb" return true. A null code returns
     * false rather than throwing, unlike the name-building helpers above.
     */
    public static boolean isSimulation(String brokerCode) {
        boolean isBrokerSimulation = false;
        if (brokerCode != null) {
            isBrokerSimulation = "JYB".equals(brokerCode.toUpperCase());
        }
        return isBrokerSimulation;
    }

}
