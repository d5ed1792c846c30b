package com.garvalor.hapi.sso.encrypt;

/**
 * 加密处理类
 */
public abstract class EncryptProcessor {
    /**
     * 加密处理实现类
     */
    public static String implClass = "com.garvalor.hapi.sso.encrypt.DESEncryptProcessor";
    
    /**
     * Directory that holds sso.key; it is empty by default.
     */
    protected static String path = "";
    
    /** 加密函数
     * @param content 待加密内容
     * @return 加密结果
     */
    public abstract byte[] encrypt(byte[] content) throws Exception;
    
    /** 解密函数
     * @param encryptedContent 待解密内容
     * @return 解密结果
     */
    public abstract byte[] decrypt(byte[] encryptedContent) throws Exception;
    
    /**
     * 获取加密处理类实例
     * @return
     * @throws Exception
     */
    public static EncryptProcessor getInstance() throws Exception {
    	// The class lock makes concurrent first calls create just one instance. The class needs a
    	// public no-arg constructor, and changing implClass has no effect once the instance
    	// exists.
    	synchronized(EncryptProcessor.class) {
	        //如果encryptProcessor为空，则创建之
	        if (null == encryptProcessor) {
	            //加载类
	            Class<?> implClassObj = Class.forName(implClass);
	
	            //创建实例
	            encryptProcessor = (EncryptProcessor) implClassObj.newInstance();
	        }
	        
	        return encryptProcessor;
    	}
    }
    
    /**
     * 设置密钥文件所在目录
     * @param path
     */
    public synchronized static void setPath(String path) {
        // Affects only key files read after this call.
        EncryptProcessor.path = path;
    }
    //##类变量##
    /**
     * 加密处理类
     */
    private static EncryptProcessor encryptProcessor = null;
}
