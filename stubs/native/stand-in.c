/*
 * Stand-in for the app's native engine libraries (libaim, the IM engine; libgaea, its network
 * layer), which no registry serves. The build compiles this empty library under each of their
 * names so that System.loadLibrary finds them under Robolectric; it holds no native method:
 * the engine's Java side is the project's own code and stubs/. Agora's engine loads four more
 * libraries before its own (agora-stand-in.c); they are this one too.
 */
