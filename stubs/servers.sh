#!/usr/bin/env bash
# Brings up, on 127.0.0.1 only, the servers the framework talks to: ZooKeeper and Redis (the
# real servers) and the stand-ins in stubs/java/stubs (Mongo; with "all", also the db/redis
# providers with the gateway, and the gold platform).
#   stubs/servers.sh build                   install redis-server, compile, write the classpath (needs the network)
#   stubs/servers.sh run [--all] CMD ...     in a loopback-only namespace: start, run CMD, stop
#   stubs/servers.sh start [all] | stop      inside such a namespace
#   stubs/servers.sh java CLASS ARGS ...     runs a main class with the project's classpath
set -e
cd "$(dirname "$0")/.."
RUN=target/run
REDIS_PASSWORD=REDIS_PASSWORD_PLACEHOLDER   # the password RedisUtils sends
ACCOUNTS=${PLATFORM_ACCOUNTS:-}              # userID:accessToken:golds ... for the platform

run_java() { # class args...
	exec java --add-opens java.base/java.lang=ALL-UNNAMED --add-opens java.base/java.math=ALL-UNNAMED -Ddubbo.application.qos.enable=false -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" "$@"
}

java_bg() { # name class args...
	local name=$1; shift
	run_java "$@" >"$RUN/$name.log" 2>&1 &
	echo $! >"$RUN/$name.pid"
}

listening() { # port
	(exec 3<>"/dev/tcp/127.0.0.1/$1")
}

wait_for() { # name command...: retries the command for a minute
	local name=$1; shift
	for _ in $(seq 1 120); do
		"$@" 2>/dev/null && return 0
		sleep 0.5
	done
	echo "$name did not start; see $RUN/$name.log" >&2
	exit 1
}

start() {
	rm -rf target/zookeeper   # a fresh ZooKeeper: no nodes left from an earlier run
	mkdir -p "$RUN" target/zookeeper
	java_bg zookeeper org.apache.zookeeper.server.ZooKeeperServerMain stubs/zoo.cfg
	redis-server --bind 127.0.0.1 --port 6379 --save '' --appendonly no --requirepass "$REDIS_PASSWORD" --daemonize no >"$RUN/redis.log" 2>&1 &
	echo $! >"$RUN/redis.pid"
	java_bg mongo stubs.MongoStandIn
	wait_for zookeeper listening 2181
	wait_for redis listening 6379
	wait_for mongo listening 27017
	if [ "$1" = all ]; then
		java_bg platform stubs.PlatformStandIn $ACCOUNTS
		java_bg providers stubs.ProviderStandIn
		wait_for platform listening 18080
		wait_for providers grep -q "registered at" "$RUN/providers.log"
	fi
}

stop() {
	local pids
	pids=$(cat "$RUN"/*.pid 2>/dev/null) || return 0
	kill $pids 2>/dev/null || true
	sleep 2
	# a stand-in whose shutdown hook waits for the ZooKeeper just stopped does not end by itself
	kill -9 $pids 2>/dev/null || true
	rm -f "$RUN"/*.pid
}

case "$1" in
	build)
		command -v redis-server >/dev/null || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq redis-server >/dev/null; }
		mvn -B -q test -DskipTests dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
		;;
	start) start "$2" ;;
	java) shift; run_java "$@" ;;
	stop) stop ;;
	run)
		shift
		all=""
		if [ "$1" = --all ]; then all=all; shift; fi
		exec unshare -n -u bash -c '
			ip link set lo up && hostname localhost
			trap "stubs/servers.sh stop" EXIT
			stubs/servers.sh start '"$all"' || exit 1
			"$@"' bash "$@"
		;;
	*) echo "usage: $0 build | run [--all] CMD ... | start [all] | stop | java CLASS ..." >&2; exit 2 ;;
esac
