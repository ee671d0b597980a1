package com.evdaren.report.view;

/**
 * Servlet的映射路径: web.xml把每个servlet映射在 /servlet/类全名 下
 */
public class ServletMappings {
    private ServletMappings() {
    }

    /**
     * @param servletClassName servlet的类全名
     * @return 相对于应用根的路径(以/开头)
     */
    public static String getMapping(String servletClassName) {
        return "/servlet/" + servletClassName;
    }
}
