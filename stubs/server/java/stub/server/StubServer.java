package stub.server;
public class StubServer { public static void main(String[] a) throws Exception { Thread.sleep(1000000); } }
