/*
 * Screen actions MainViewModel calls: menu state, location permission, register or home
 * navigation, sub-screen close, app exit.
 */
package jp.co.bellavex.elrirel.activity.v4.main

import jp.co.bellavex.elrirel.activity.v4.main.menu.MenuParameter

interface MainNavigator {

    fun showState(parameter: MenuParameter)

    fun requestLocationPermission()

    fun navigateToRegister()

    fun navigateToHome()

    fun closeSubScreen()

    fun exitApp()
}
