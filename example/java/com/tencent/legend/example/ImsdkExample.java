package com.tencent.legend.example;
public class ImsdkExample { public static void run(android.app.Activity a) {} }
