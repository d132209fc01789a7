package com.tencent.legend.example;
public class VoiceExample { public static AutoCloseable startServer() { return () -> {}; } }
