package com.jalnolor.shecare.server;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

import java.io.IOException;
import java.io.Reader;

import javax.script.Invocable;
import javax.script.ScriptException;

/**
 * The JavaScript engine of the reminder rules (remind.js): Rhino, interpreted, behind the
 * javax.script calls MessageRemindManager makes (eval the script, then invokeFunction).
 */
class RhinoInvocable implements Invocable {

    private Scriptable scope;

    public Object eval(Reader script) throws ScriptException {
        Context cx = enter();
        try {
            scope = cx.initStandardObjects();
            cx.evaluateReader(scope, script, "remind.js", 1, null);
            return null;
        } catch (IOException | RuntimeException e) {
            throw new ScriptException(e.toString());
        } finally {
            Context.exit();
        }
    }

    @Override
    public Object invokeFunction(String name, Object... args) throws ScriptException, NoSuchMethodException {
        Context cx = enter();
        try {
            Object function = scope.get(name, scope);
            if (!(function instanceof Function)) {
                throw new NoSuchMethodException(name);
            }
            Object[] jsArgs = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                jsArgs[i] = Context.javaToJS(args[i], scope);
            }
            Object result = ((Function) function).call(cx, scope, scope, jsArgs);
            return result instanceof CharSequence ? result.toString() : Context.jsToJava(result, Object.class);
        } catch (RuntimeException e) {
            throw new ScriptException(e.toString());
        } finally {
            Context.exit();
        }
    }

    @Override
    public Object invokeMethod(Object thiz, String name, Object... args) {
        throw new UnsupportedOperationException("invokeMethod");
    }

    @Override
    public <T> T getInterface(Class<T> clasz) {
        throw new UnsupportedOperationException("getInterface");
    }

    @Override
    public <T> T getInterface(Object thiz, Class<T> clasz) {
        throw new UnsupportedOperationException("getInterface");
    }

    private static Context enter() {
        Context cx = Context.enter();
        // Interpreted: no classes are generated at run time (Android cannot load them).
        cx.setOptimizationLevel(-1);
        cx.setLanguageVersion(Context.VERSION_ES6);
        return cx;
    }
}
