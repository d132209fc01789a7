/*
 * Runs as a Robolectric test. The voice recognition server stays open for the whole play and is
 * closed even if a call fails. Each line of the calls file is split into tokens, and the method it
 * names is invoked by reflection with arguments converted to that method's parameter types. After
 * each call, settle lets posted work run before the next line. ImsdkExample runs last on the same
 * activity.
 */
package com.tencent.legend.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.legend.UnityPlayerNativeActivity;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Launches the app as Android does (AppContext, then UnityPlayerNativeActivity) and makes each
 * call of the calls file as Unity's CallStatic would: one "Class.method arg..." a line, a simple
 * class name standing in com.tencent.legend. An instance method is called on the class's
 * getInstance() or GetInstance(). Run by Start, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /**
     * A token is a double-quoted run (quotes dropped, spaces kept, possibly empty) or a run of
     * non-whitespace, so `Foo.bar "a b" 3` gives Foo.bar, a b and 3.
     */
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    @Test
    public void play() throws Exception {
        try (AutoCloseable voiceServer = VoiceExample.startServer()) {
            UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
            System.out.println("Launched " + activity.getClass().getName());
            for (String line : Files.readAllLines(Paths.get(System.getProperty("example.calls")))) {
                // The # test is made before trimming, so a comment line must start with # in the
                // first column.
                if (!line.isBlank() && !line.startsWith("#")) {
                    call(line.trim());
                    settle();
                }
            }
            ImsdkExample.run(activity);
        }
    }

    private static void call(String line) throws Exception {
        List<String> words = new ArrayList<>();
        Matcher m = TOKEN.matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        String target = words.get(0);
        // The class is everything before the last dot; a name that still holds a dot, such as
        // ibg.DeviceInfo, is used as a full class name without the prefix. A target with no dot
        // throws StringIndexOutOfBoundsException here.
        String className = target.substring(0, target.lastIndexOf('.'));
        Class<?> type = Class.forName(className.contains(".") ? className : "com.tencent.legend." + className);
        String name = target.substring(target.lastIndexOf('.') + 1);
        List<String> args = words.subList(1, words.size());
        // The first public method, inherited ones included, that matches both name and argument
        // count is used. getMethods gives no fixed order, so it is not fixed which overload of
        // equal arity gets picked.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.size()) {
                Object self = Modifier.isStatic(method.getModifiers()) ? null : instanceOf(type);
                Object[] values = new Object[args.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(method.getParameterTypes()[i], args.get(i));
                }
                try {
                    System.out.println(line + " -> " + show(method.invoke(self, values)));
                } catch (InvocationTargetException e) {
                    System.out.println(line + " threw " + e.getCause());
                }
                return;
            }
        }
        // No match ends the whole play with this exception.
        throw new NoSuchMethodException(line);
    }

    /**
     * Takes the first public no-argument method named getInstance in any letter case and invokes
     * it with a null receiver, so it must be static.
     */
    private static Object instanceOf(Class<?> type) throws Exception {
        for (Method method : type.getMethods()) {
            if (method.getName().equalsIgnoreCase("getInstance") && method.getParameterCount() == 0) {
                return method.invoke(null);
            }
        }
        throw new NoSuchMethodException(type.getName() + ".getInstance");
    }

    /**
     * "0x10" becomes 16 through Integer.decode. A boolean is true only for "true" in any case. A
     * byte[] parameter reads the file at that path. Any other type gets the raw string, so a long
     * parameter fails at invoke.
     */
    private static Object convert(Class<?> type, String arg) throws IOException {
        if (type == int.class) {
            return Integer.decode(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        } else if (type == byte[].class) {
            return Files.readAllBytes(Paths.get(arg));
        }
        return arg;
    }

    /**
     * Byte arrays print as their length and at most the first eight bytes, for example byte[20]
     * [1, 2, 3, 4, 5, 6, 7, 8]...; null prints as "null".
     */
    private static String show(Object value) {
        return value instanceof byte[] ? "byte[" + ((byte[]) value).length + "] "
                + Arrays.toString(Arrays.copyOf((byte[]) value, Math.min(8, ((byte[]) value).length))) + "..."
                : String.valueOf(value);
    }

    /**
     * Lets the main thread run what was posted to it until no Unity message has come for half a second
     * (ten seconds at most), as the engine's frames would.
     */
    static void settle() throws InterruptedException {
        // The quiet window restarts whenever the count of Unity-tagged log entries changes. A
        // message at 300 ms moves the stop to 800 ms, never past the ten-second limit.
        long end = System.currentTimeMillis() + 10000;
        long quiet = System.currentTimeMillis() + 500;
        int seen = ShadowLog.getLogsForTag("Unity").size();
        while (System.currentTimeMillis() < Math.min(end, quiet)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            int now = ShadowLog.getLogsForTag("Unity").size();
            if (now != seen) {
                seen = now;
                quiet = System.currentTimeMillis() + 500;
            }
        }
    }
}
