package com.evdaren.base.util.naming;

import java.util.HashMap;
import java.util.Hashtable;

import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * 进程内的平面命名服务：所有InitialContext共用一个内存中的名称表，
 * 支持bind、lookup，供数据源连接缓冲池(ConnectionManager)登记数据源。
 */
public class FlatInitCtxFactory implements InitialContextFactory {
    private static final HashMap bindings = new HashMap();

    public Context getInitialContext(Hashtable environment) throws NamingException {
        return new FlatContext();
    }

    static class FlatContext implements Context {
        public Object lookup(String name) throws NamingException {
            synchronized (bindings) {
                if (!bindings.containsKey(name)) {
                    throw new NameNotFoundException(name);
                }
                return bindings.get(name);
            }
        }

        public Object lookup(Name name) throws NamingException {
            return lookup(name.toString());
        }

        public void bind(String name, Object obj) throws NamingException {
            synchronized (bindings) {
                if (bindings.containsKey(name)) {
                    throw new NameAlreadyBoundException(name);
                }
                bindings.put(name, obj);
            }
        }

        public void bind(Name name, Object obj) throws NamingException {
            bind(name.toString(), obj);
        }

        public void rebind(String name, Object obj) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void rebind(Name name, Object obj) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void unbind(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void unbind(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Hashtable getEnvironment() throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void close() throws NamingException {
        }

        public void rename(String oldName, String newName) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void rename(Name oldName, Name newName) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NamingEnumeration<NameClassPair> list(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NamingEnumeration<Binding> listBindings(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NamingEnumeration<Binding> listBindings(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void destroySubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public void destroySubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Context createSubcontext(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Context createSubcontext(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Object lookupLink(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Object lookupLink(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NameParser getNameParser(String name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public NameParser getNameParser(Name name) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public String composeName(String name, String prefix) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Name composeName(Name name, Name prefix) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Object addToEnvironment(String propName, Object propVal) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public Object removeFromEnvironment(String propName) throws NamingException {
            throw new OperationNotSupportedException();
        }

        public String getNameInNamespace() throws NamingException {
            throw new OperationNotSupportedException();
        }
    }
}
