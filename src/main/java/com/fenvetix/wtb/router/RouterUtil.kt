/*
 * Keeps one shared registry of IRouter instances, keyed by fully qualified class name, in a
 * mutable map on the companion object. Entries come from reflective instantiation of a Class or
 * from a ready instance, and lookups, removal and clearing all act on that same map.
 */
package com.fenvetix.wtb.router

/**
 * 路由启动工具类
 */
class RouterUtil {
    companion object {
        /**
         * 全部路由
         */
        val routers = mutableMapOf<String, IRouter>()

        /**
         * 清空Routers
         */
        fun clear() {
            routers.clear()
        }

        /**
         * 根据key获取路由
         */
        fun get(key: String): IRouter? {
            return routers[key]
        }

        /**
         * 添加Router
         */
        @Throws(IllegalAccessException::class, InstantiationException::class)
        fun <T : IRouter> add(cls: Class<T>) {
            // Needs an accessible no-argument constructor; if newInstance throws, nothing is
            // stored.
            val router = cls.newInstance() as IRouter
            routers[cls.name] = router
        }

        /**
         * 移除Router
         */
        fun <T : IRouter> remove(cls: Class<T>) {
            routers.remove(cls.name)
        }

        /**
         * 添加Router
         */
        fun add(router: IRouter) {
            // Keys by the runtime class, so a subclass instance is stored under its own name; an
            // equal key replaces the earlier entry.
            routers[router::class.java.name] = router
        }
    }
}
