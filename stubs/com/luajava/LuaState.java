/*
 * Stand-in for the com.luajava binding, which no registry serves: a small replacement that hands
 * the work on to LuaJ. A LuaState is a set of LuaJ globals with the standard libraries, made for
 * one LuaContext.
 */
package com.luajava;

import com.mirono.LuaContext;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.CoerceLuaToJava;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuaFunctionCoercion;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.io.InputStream;

public class LuaState extends Globals {

    static {
        // Before any Java method with a LuaFunction parameter is bound: LuaJ keeps what it binds.
        LuaFunctionCoercion.install();
    }

    private final LuaContext context;

    public LuaState(LuaContext context) {
        this.context = context;
        load(new JseBaseLib());
        load(new PackageLib());
        load(new Bit32Lib());
        load(new TableLib());
        load(new StringLib());
        load(new CoroutineLib());
        load(new JseMathLib());
        load(new JseIoLib());
        load(new JseOsLib());
        load(new AppLuajavaLib());
        LoadState.install(this);
        LuaC.install(this);
    }

    public LuaContext getContext() {
        return context;
    }

    public void setGlobal(String name, Object value) {
        set(name, CoerceJavaToLua.coerce(value));
    }

    /**
     * Loads and runs a chunk, returning its first result as a Java value.
     */
    public Object run(InputStream chunk, String chunkName) throws LuaException {
        try {
            return toJava(load(chunk, chunkName, "t", this).call());
        } catch (LuaError e) {
            throw new LuaException(e);
        }
    }

    static Object toJava(LuaValue value) {
        return CoerceLuaToJava.coerce(value, Object.class);
    }

    /**
     * luajava loading classes with the app's class loader instead of the system one. LuaJ makes
     * one per function, hence public with the default constructor.
     */
    public static final class AppLuajavaLib extends LuajavaLib {
        @Override
        protected Class classForName(String name) throws ClassNotFoundException {
            return Class.forName(name, true, LuaState.class.getClassLoader());
        }
    }
}
