/*
 * Small reflection helpers that load classes by name, read a private field, cast an object, and
 * invoke a teleport method. Every failure prints a message and returns null instead of throwing,
 * so callers receive null on any error. The version string is computed once, when the class loads,
 * from the running server's package name, and NMSTeleportation uses it to build CraftBukkit class
 * names.
 */
package me.galvevan.mikumsp.Mechanisms.NMS;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;

public class ReflectionHelper 
{
    /**
     * The server class's package name is split on dots and the fourth segment, index 3, is kept,
     * which is the segment placed after "org.bukkit.craftbukkit." when class names are built.
     */
    protected static final String version = Bukkit.getServer().getClass().getPackage().getName().split("\\.")[3];

    // Use reflection to get Entity from CraftEntity
    protected static Object getField(Object variable, String fieldName, String className)
    {
        try 
        {
            Class<?> cls = Class.forName(className);
            // getDeclaredField only finds fields declared directly on the named class, not
            // inherited ones.
            Field f = cls.getDeclaredField(fieldName);
            f.setAccessible(true); // Set the accessible object to be accessible
            return f.get(variable);
        } catch (Exception ex) 
        {
            System.out.printf("Cannot get field of %s of type %s!\n", variable == null ? null : variable.getClass(), fieldName);
            return null;
        }
    } 
 
    /**
     * Shared static cache: it is filled on the first successful lookup and then reused by every
     * later call to runMethod.
     */
    private static Method tpMethod = null; //tp method for Mikumsp

    // Use reflection to run a method
    protected static Object runMethod(Object object, String name, Object[] args, String className) 
    {
        try 
        {
            Class<?> cls = Class.forName(className);
            // Once cached, the method is reused whatever className or name later calls pass; name
            // is only used in the failure message.
            if(tpMethod == null) //Store Method for later uses
            {
                List<Method> matches = new ArrayList<>();
                for (Method method : cls.getDeclaredMethods()) 
                    if(Arrays.equals(method.getParameterTypes(), 
                    new Class[]{double.class, double.class, double.class, float.class, float.class}))
                        matches.add(method);
                // If nothing matches, get(0) throws, the outer catch prints and returns null, and
                // tpMethod stays null so the next call searches again.
                tpMethod = matches.get(0);
            }
            try{return tpMethod.invoke(object, args);}
            catch(Exception ex) {ex.printStackTrace(); return null;}
        } catch (Exception ex) 
        {
            ex.printStackTrace();
            System.out.printf("Cannot run method %s!\n", name);
            return null;
        }
    } 

    protected static Object castObject(Object object, String className)
    {
        // Class.cast returns the same reference when the object is an instance, and returns null
        // for a null object.
        try{return Class.forName(className).cast(object);}
        catch (Exception ex) 
        {
            System.out.printf("Cannot cast %s to %s!\n", object.getClass(), className);
            return null;
        }
    }
}
