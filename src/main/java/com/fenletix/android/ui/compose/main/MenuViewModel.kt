/*
 * Keeps a set of menu items for each route and splits the current route's items into an action-bar
 * list and an overflow list. add, remove and resetOtherThan change the map under a mutex and then
 * recompute both exposed flows for the route they were given. A null route is stored under the
 * empty key. A companion registry, shared by every instance, maps route names to composable menu
 * entries.
 */
package com.fenletix.android.ui.compose.main

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.math.min

class MenuViewModel : ViewModel() {

	companion object {
		private val _registry = MutableStateFlow<Map<String, Set<@Composable (ScreenContext, NavBackStackEntry) -> Unit>>>(emptyMap())

		/** Adds a menu item shown on every destination of [route] (a route class's qualified name). */
		fun register(route: String, item: @Composable (ScreenContext, NavBackStackEntry) -> Unit) {
			// The route's entries are a set, so registering the same lambda instance twice stores
			// it once.
			_registry.value += route to (_registry.value[route].orEmpty() + item)
		}
	}

	private val menu = mutableMapOf<String, MutableSet<MenuItem>>()
	private val mutex = Mutex()

	val registry = _registry.asStateFlow()

	private val _actionMenu = MutableStateFlow<List<MenuItem>>(emptyList())
	val actionMenu = _actionMenu.asStateFlow()

	private val _subMenu = MutableStateFlow<List<MenuItem>>(emptyList())
	val subMenu = _subMenu.asStateFlow()

	suspend fun add(
		route: String?,
		item: MenuItem
	) {
		val key = route.orEmpty()
		mutex.withLock {
			if (!menu.containsKey(key))
				menu[key] = mutableSetOf()
			menu[key]!!.add(item)
		}
		update(key)
	}

	suspend fun remove(
		route: String?,
		item: MenuItem
	) {
		val key = route.orEmpty()
		mutex.withLock {
			if (!menu.containsKey(key))
				menu[key] = mutableSetOf()
			menu[key]!!.remove(item)
		}
		update(key)
	}

	suspend fun resetOtherThan(route: String?) {
		val key = route.orEmpty()
		mutex.withLock {
			// filter copies the keys first, so entries are not removed from the map while its keys
			// are being iterated.
			menu.keys.filter { it != key }.forEach(menu::remove)
		}
		update(key)
	}

	private suspend fun update(key: String) = withContext(Dispatchers.Default) {
		val items = menu[key] ?: setOf()
		var max = 3
		val all = mutex.withLock { items.sortedBy { it.priority } }
		val priorityActions = all.filter { it.showAsAction }
		// One slot is kept for the overflow menu when not everything fits as an action
		val numberShownActions = if ((priorityActions.size > max) || all.any { !it.showAsAction })
			max - 1
		else
			max
		// For example, four action items and nothing else give two shown actions and two overflow
		// items. Three action items alone are all shown as actions.
		_actionMenu.value = priorityActions.subList(0, min(numberShownActions, priorityActions.size))
		_subMenu.value = all.filter { it !in _actionMenu.value }
	}
}
